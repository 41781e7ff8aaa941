package com.vellezo.smasher;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's main activity. The bridges use MainActivity as the running Activity, and its
 * lifecycle is forwarded to the ad SDK.
 */
public class AppActivity extends UnityPlayerActivity {
    public static Activity MainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSourceAdBridge.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSourceAdBridge.onPause();
    }
}
