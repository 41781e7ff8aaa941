package com.zenbevio.lifecycle;

import android.content.Context;
import android.os.Handler;

public class ExitUtils {

    public static void exitApp(Context context) {
        new Handler(context.getMainLooper()).post(new ExitUtils$1());
    }
}
