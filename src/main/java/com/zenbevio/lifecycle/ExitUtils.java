package com.zenbevio.lifecycle;

import android.content.Context;

public class ExitUtils {

    public static void exitApp(Context context) {}
}
