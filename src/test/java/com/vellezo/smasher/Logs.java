package com.vellezo.smasher;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the stand-ins wrote to android.util.Log: tag "Unity" holds every message Unity got. */
final class Logs {
    static List<String> of(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String lastUnityMessage() {
        List<String> messages = of("Unity");
        return messages.get(messages.size() - 1);
    }
}
