// Stand-in for the AppLovin MAX SDK, which cannot be had here: why an ad failed to load or show.
package com.applovin.mediation;

/**
 * Empty here, while the SDK's MaxError declares getCode and getMessage.
 */
public interface MaxError {
}
