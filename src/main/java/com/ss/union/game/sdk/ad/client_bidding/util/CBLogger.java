/*
 * Writes debug-level log lines prefixed with the slot id in brackets, as "[cb_native_slot] msg".
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.util.Log;

public class CBLogger {
    public static void log(String tag, String slotId, String msg) {
        Log.d(tag, "[" + slotId + "] " + msg);
    }
}
