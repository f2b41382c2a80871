// Stand-in for the AppLovin MAX SDK, which cannot be had here: an ad that a listener is told about.
package com.applovin.mediation;

/**
 * Empty here, while the SDK's MaxAd declares getters such as getAdUnitId.
 */
public interface MaxAd {
}
