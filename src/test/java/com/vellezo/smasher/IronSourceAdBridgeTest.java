/*
 * Checks the ad bridge's messages to Ads.OnAd, each tagged adType ironsource: act 1 for init, 5
 * for a rewarded show, 6 for an interstitial, with err 1 on success and err 11 plus the SDK's
 * reason in ext on failure. Here an ad becomes ready only when the main looper runs the task its
 * load posted, so each test idles the looper to decide when ads are available.
 */
package com.vellezo.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdBridgeTest {
    private static final String AD = "Ads.OnAd: ";
    private ActivityController<AppActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        IronSourceAdBridge.InitSDK("Ads", "OnAd", "app-key", "LevelEnd", "");
    }

    @Test
    public void initSdkTellsUnity() {
        assertEquals(AD + "{\"act\":1,\"err\":1,\"adType\":\"ironsource\"}", Logs.lastUnityMessage());
    }

    @Test
    public void rewardedVideoFailsUntilLoadedThenRewardsAndLoadsAgain() {
        // Shown before the looper is idled, so no load has finished yet.
        IronSourceAdBridge.ShowRewardedVideo();
        assertEquals(AD + "{\"act\":5,\"err\":11,\"adType\":\"ironsource\",\"ext\":\"No rewarded video is loaded\"}",
                Logs.lastUnityMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IronSourceAdBridge.IsRewardedVideoAvailable());
        IronSourceAdBridge.ShowRewardedVideo();
        assertEquals(AD + "{\"act\":5,\"err\":1,\"adType\":\"ironsource\"}", Logs.lastUnityMessage());
        // A show uses up the loaded video; the following idle proves the bridge asked for a new
        // one.
        assertFalse(IronSourceAdBridge.IsRewardedVideoAvailable());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IronSourceAdBridge.IsRewardedVideoAvailable());
    }

    @Test
    public void interstitialFailsUntilLoadedThenReportsClose() {
        IronSourceAdBridge.ShowInterstitialVideo();
        assertEquals(AD + "{\"act\":6,\"err\":11,\"adType\":\"ironsource\",\"ext\":\"No interstitial is loaded\"}",
                Logs.lastUnityMessage());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IronSourceAdBridge.IsInterstitialVideoAvailable());
        IronSourceAdBridge.ShowInterstitialVideo();
        assertEquals(AD + "{\"act\":6,\"err\":1,\"adType\":\"ironsource\"}", Logs.lastUnityMessage());
    }

    @Test
    public void resumeAndPauseReachTheAdSdk() {
        // setup() already resumed the activity, so the pause makes exactly two lifecycle entries,
        // in this order, both naming the same activity.
        controller.pause();
        assertEquals(Arrays.asList("onResume " + controller.get(), "onPause " + controller.get()),
                Logs.of("IronSource"));
    }
}
