// Stand-in for the ironSource ads SDK's IronSource (ad services are not rebuilt). It plays the ad
// network's part: initialization completes, a requested ad is ready a moment later (posted to the
// main looper, as the SDK calls back on the UI thread), and a show plays a ready ad through its
// callbacks or fails, saying why.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER }

    private static RewardedVideoManualListener rewardedListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedReady, interstitialReady;

    public static void setManualLoadRewardedVideo(RewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Starts a session with no ad loaded; initialization completes at once. */
    public static void init(Activity activity, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        rewardedReady = false;
        interstitialReady = false;
        listener.onInitializationComplete();
    }

    public static void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rewardedReady = true;
                rewardedListener.onRewardedVideoAdReady();
            }
        });
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            }
        });
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(String placementName) {
        if (!rewardedReady) {
            rewardedListener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video is loaded"));
            return;
        }
        rewardedReady = false;
        rewardedListener.onRewardedVideoAdOpened();
        rewardedListener.onRewardedVideoAdStarted();
        rewardedListener.onRewardedVideoAdEnded();
        rewardedListener.onRewardedVideoAdRewarded(new Placement(placementName));
        rewardedListener.onRewardedVideoAdClosed();
    }

    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    public static void showInterstitial(String placementName) {
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("No interstitial is loaded"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause " + activity);
    }
}
