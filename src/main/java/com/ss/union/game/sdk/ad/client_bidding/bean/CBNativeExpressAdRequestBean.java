/*
 * Immutable request for one rit's load: the rit id, the ad width and height, and the ad count.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

public class CBNativeExpressAdRequestBean {
    public final String ritId;
    public final int width;
    public final int height;
    public final int adCount;

    public CBNativeExpressAdRequestBean(String ritId, int width, int height, int adCount) {
        this.ritId = ritId;
        this.width = width;
        this.height = height;
        this.adCount = adCount;
    }
}
