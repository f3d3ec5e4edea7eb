/*
 * Moves work between the main thread and one shared background pool.
 */
package com.ss.union.game.sdk.ad.client_bidding.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CBThreadUtils {
    /**
     * A cached pool starts threads as needed and reuses idle ones, with no upper bound on their
     * number.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Runs at once when called on the main thread, else posts to the main looper. */
    public static void runOnUIThread(Runnable runnable) {
        // Running inline on the main thread means the runnable has finished when runOnUIThread
        // returns there; from any other thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler per call, but all of them post to the same main looper queue, so
            // runnables run in the order they were posted.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void runOnThreadPool(Runnable runnable) {
        POOL.execute(runnable);
    }
}
