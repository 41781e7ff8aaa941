/*
 * Checks that starting AppActivity leaves that same instance in both static activity references,
 * AppActivity.MainActivity and UnityPlayer.currentActivity.
 */
package com.vellezo.smasher;

import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startMakesAppActivityTheRunningActivity() {
        // setup() drives create, start and resume, so onCreate has already run by the time get()
        // returns.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.MainActivity);
        assertSame(activity, UnityPlayer.currentActivity);
    }
}
