/*
 * Ends the whole process with System.exit(0), run later on the main thread.
 */
package com.zenbevio.lifecycle;

import android.content.Context;
import android.os.Handler;

public class ExitUtils {

    public static void exitApp(Context context) {
        // The exit waits behind any messages already pending on the main looper.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        });
    }
}
