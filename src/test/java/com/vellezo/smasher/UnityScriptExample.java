/*
 * Runs one session in order: start AppActivity, make the billing calls, then the ad calls, idling
 * the main looper so ad loads finish, and print every Unity message last so replies from looper
 * tasks are included.
 */
package com.vellezo.smasher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's C# scripts' part: starts AppActivity, calls the bridges as the scripts would and
 * prints every message Unity got. Run it with: mvn -q test -Dtest=UnityScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test
    public void playTheGameScripts() {
        Robolectric.buildActivity(AppActivity.class).setup();

        GoogleBridge.initSDK("Shop", "OnBilling");
        GoogleBridge.setReferSource("organic");
        // flowResponseCode is not set to OK here, so this purchase is reported as canceled.
        GoogleBridge.pay("order-1", "gems_100", 1);
        GoogleBridge.Restore();
        GoogleBridge.consumeProduct("order-1");
        GoogleBridge.sendTrackingWithEvent("level_end", "3");
        GoogleBridge.sendTrackingWithEventExt("level_end", "{\"stars\":3}");
        GoogleBridge.setCustomUserId("player-1");

        IronSourceAdBridge.InitSDK("Ads", "OnAd", "app-key", "LevelEnd", "");
        // This first show runs before the looper is idled, so it fails; after the idle the second
        // show can play.
        IronSourceAdBridge.ShowRewardedVideo();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("rewarded ready: " + IronSourceAdBridge.IsRewardedVideoAvailable());
        IronSourceAdBridge.ShowRewardedVideo();
        System.out.println("interstitial ready: " + IronSourceAdBridge.IsInterstitialVideoAvailable());
        IronSourceAdBridge.ShowInterstitialVideo();
        shadowOf(Looper.getMainLooper()).idle();

        for (String message : Logs.of("Unity")) {
            System.out.println("Unity got " + message);
        }
    }
}
