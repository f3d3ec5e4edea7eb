/*
 * The one load failure code, -1, whose message is a prefix that callers complete with a reason.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

public enum CBAdErrorCode {
    LOAD_ERROR(-1, "load error: ");

    public final int code;
    /** A prefix: callers append the reason. */
    public final String msg;

    CBAdErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
