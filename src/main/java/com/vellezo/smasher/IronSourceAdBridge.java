/*
 * Connects Unity script code to the ironSource mediation SDK for rewarded videos and
 * interstitials. Results go back as JSON strings with "act", "err" and "adType" fields through
 * UnityPlayer.UnitySendMessage. InitSDK must run first: it stores the Unity target and placement
 * names, registers both listeners, initialises the SDK and requests one ad of each kind. Two
 * static flags track readiness: a listener sets its flag true when an ad is ready. It sets the
 * flag false and requests a new ad when one fails to load, fails to show or closes. The
 * Is...Available methods expose those flags for the caller to check before showing.
 */
package com.vellezo.smasher;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoManualListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class IronSourceAdBridge {
    public static String Tag = "IronSourceAdBridge__";

    private static String U3DNotifyClass;
    private static String U3DNotifyMethod;

    /**
     * Placement names from InitSDK; an empty string means showing without a placement, and both
     * are null until InitSDK runs, so the Show methods need InitSDK first.
     */
    private static String interstitialPlacement,rewardedPlacement;

    /**
     * Set true only by the ready callbacks and reset to false whenever an ad is used up or lost,
     * so a true value means an ad was loaded and not yet shown.
     */
    private static boolean isRewardedVideoAvailable,isInterstitialVideoAvailable;
    private static String myAppkey;

    public static void InitSDK(String unityClass, String method,String appkey,String rewardedName,String interstitialName) {
        U3DNotifyClass = unityClass;
        U3DNotifyMethod = method;

        myAppkey = appkey;

        rewardedPlacement = rewardedName;
        interstitialPlacement = interstitialName;

        // With manual loading the SDK does not fetch rewarded videos by itself, so every callback
        // that loses or uses up an ad calls loadRewardedVideo again.
        IronSource.setManualLoadRewardedVideo(new RewardedVideoManualListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean avail) {}

            @Override
            public void onRewardedVideoAdRewarded(Placement p) {
                // The reward message, act 5 with err 1, is sent when the reward is granted; the
                // close callback below only reloads and sends nothing.
                JSONObject jsonMessageObj = new JSONObject();
                try {
                    jsonMessageObj.put("act", 5);
                    jsonMessageObj.put("err", 1);
                    jsonMessageObj.put("adType", "ironsource");
                    unity3dSendMessage(jsonMessageObj.toString());
                } catch (JSONException e) {
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement p) {}

            @Override
            public void onRewardedVideoAdLoadFailed(IronSourceError error) {
                isRewardedVideoAvailable = false;
                IronSource.loadRewardedVideo();
            }

            @Override
            public void onRewardedVideoAdReady() {
                isRewardedVideoAvailable = true;
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                // A show failure reloads as well, and then reports act 5 with err 11 and the SDK's
                // error text in "ext".
                isRewardedVideoAvailable = false;
                IronSource.loadRewardedVideo();

                JSONObject jsonMessageObj = new JSONObject();
                try {
                    jsonMessageObj.put("act", 5);
                    jsonMessageObj.put("err", 11);
                    jsonMessageObj.put("adType", "ironsource");
                    jsonMessageObj.put("ext", error.getErrorMessage());

                    unity3dSendMessage(jsonMessageObj.toString());
                } catch (JSONException e) {
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {}

            @Override
            public void onRewardedVideoAdStarted() {}

            @Override
            public void onRewardedVideoAdEnded() {}

            @Override
            public void onRewardedVideoAdClosed() {
                isRewardedVideoAvailable = false;
                IronSource.loadRewardedVideo();
            }
        });

        // Initialises after the rewarded listener is registered; onInitializationComplete reports
        // act 1 with err 1.
        IronSource.init(com.vellezo.smasher.AppActivity.MainActivity, myAppkey, new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                JSONObject jsonMessageObj = new JSONObject();
                try {
                    jsonMessageObj.put("act", 1);
                    jsonMessageObj.put("err", 1);
                    jsonMessageObj.put("adType", "ironsource");
                    unity3dSendMessage(jsonMessageObj.toString());
                } catch (JSONException json) {
                }
            }
        }, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);

        // The first load requests are made right after init is called, without waiting for
        // onInitializationComplete.
        isRewardedVideoAvailable = false;
        IronSource.loadRewardedVideo();

        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                isInterstitialVideoAvailable = true;
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                isInterstitialVideoAvailable = false;
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdOpened() {
            }

            // Closing an interstitial sends act 6 with err 1, and a failed show sends act 6 with
            // err 11 plus the error text; both also request a fresh interstitial.
            @Override
            public void onInterstitialAdClosed() {
                isInterstitialVideoAvailable = false;
                IronSource.loadInterstitial();

                JSONObject jsonMessageObj = new JSONObject();
                try {
                    jsonMessageObj.put("act", 6);
                    jsonMessageObj.put("err", 1);
                    jsonMessageObj.put("adType", "ironsource");
                    unity3dSendMessage(jsonMessageObj.toString());
                } catch (JSONException e) {
                }
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                isInterstitialVideoAvailable = false;
                IronSource.loadInterstitial();

                JSONObject jsonMessageObj = new JSONObject();
                try {
                    jsonMessageObj.put("act", 6);
                    jsonMessageObj.put("err", 11);
                    jsonMessageObj.put("adType", "ironsource");
                    jsonMessageObj.put("ext", error.getErrorMessage());
                    unity3dSendMessage(jsonMessageObj.toString());
                } catch (JSONException e) {
                }
            }

            @Override
            public void onInterstitialAdClicked() {
            }
        });

        isInterstitialVideoAvailable = false;
        IronSource.loadInterstitial();
    }

    public static boolean IsRewardedVideoAvailable() {
        return isRewardedVideoAvailable;
    }

    /**
     * The availability flag is not checked here, so the caller checks IsRewardedVideoAvailable
     * first.
     */
    public static void ShowRewardedVideo() {
        if(rewardedPlacement.equals(""))
        {
            IronSource.showRewardedVideo();
        }
        else {
            IronSource.showRewardedVideo(rewardedPlacement);
        }
    }

    public static boolean IsInterstitialVideoAvailable() {
        return isInterstitialVideoAvailable;
    }

    /**
     * As with rewarded video, no readiness check happens here, so the caller checks
     * IsInterstitialVideoAvailable first.
     */
    public static void ShowInterstitialVideo() {
        if(interstitialPlacement.equals(""))
        {
            IronSource.showInterstitial();
        }
        else {
            IronSource.showInterstitial(interstitialPlacement);
        }

    }

    /**
     * Forwards lifecycle events to the SDK with the same activity that was passed to
     * IronSource.init.
     */
    public static void onResume() {
        IronSource.onResume(com.vellezo.smasher.AppActivity.MainActivity);
    }

    public static void onPause() {
        IronSource.onPause(com.vellezo.smasher.AppActivity.MainActivity);
    }

    private static void unity3dSendMessage(String message) {
        UnityPlayer.UnitySendMessage(U3DNotifyClass, U3DNotifyMethod, message);
    }
}
