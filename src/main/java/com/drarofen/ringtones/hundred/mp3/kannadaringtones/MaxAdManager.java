package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

import android.app.Activity;

import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * Holds the app's one interstitial, created and first loaded by the launcher activity, so that
 * both volumes show the same ad.
 */
public class MaxAdManager {
    private static final String INTERSTITIAL_AD_UNIT_ID = "kannada_ringtones_interstitial";
    private static MaxAdManager instance;
    private MaxInterstitialAd maxInterstitialAd;

    /**
     * The instance is created on first call. getAd returns null until createAd has run.
     */
    public static MaxAdManager getInstance() {
        if (instance == null) {
            instance = new MaxAdManager();
        }
        return instance;
    }

    /**
     * Each call replaces the held ad with a new instance and starts its load. A listener set on
     * the previous instance does not carry over.
     */
    public void createAd(Activity activity) {
        maxInterstitialAd = new MaxInterstitialAd(INTERSTITIAL_AD_UNIT_ID, activity);
        maxInterstitialAd.loadAd();
    }

    public MaxInterstitialAd getAd() {
        return maxInterstitialAd;
    }
}
