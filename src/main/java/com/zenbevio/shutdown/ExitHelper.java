package com.zenbevio.shutdown;

import android.content.Context;
import android.os.Handler;

public class ExitHelper {

    public static void exitApp(Context context) {
        new Handler(context.getMainLooper()).post(new ExitHelper$1());
    }
}
