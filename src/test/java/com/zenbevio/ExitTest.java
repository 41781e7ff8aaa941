package com.zenbevio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.util.StringBuilderPrinter;

import com.vellezo.smasher.AppActivity;
import com.zenbevio.lifecycle.ExitUtils;
import com.zenbevio.shutdown.ExitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The exit task must never run here (System.exit would end the test JVM): each test builds its
 * activity first, and neither idles the main looper nor builds another activity after exitApp.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    private static String mainLooperQueue() {
        StringBuilder dump = new StringBuilder();
        Looper.getMainLooper().dump(new StringBuilderPrinter(dump), "");
        return dump.toString();
    }

    @Test
    public void exitHelperQueuesItsExitTask() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ExitHelper.exitApp(activity);
        assertTrue(mainLooperQueue().contains("com.zenbevio.shutdown.ExitHelper$1"));
    }

    @Test
    public void exitUtilsQueuesItsExitTask() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ExitUtils.exitApp(activity);
        assertTrue(mainLooperQueue().contains("com.zenbevio.lifecycle.ExitUtils$1"));
    }
}
