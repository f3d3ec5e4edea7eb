/*
 * Wraps one network ad as the mediation's native ad type and passes the mediation's bid result
 * down to it; the id names the ad among its load's results.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;

import java.util.Map;

/** The mediation's view of one network ad. */
public class CBMNativeExpressAdView extends GMCustomNativeAd {
    private final CBLGNativeExpressAdView adView;
    /**
     * In the tests the id reads slot id, underscore, rit id, as cb_native_slot_lg_rit_1.
     */
    private final String id;

    public CBMNativeExpressAdView(CBLGNativeExpressAdView adView, String id) {
        this.adView = adView;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Calls the wrapped ad's receiveBidResult directly on the calling thread, without posting;
     * winnerPrice arrives there as price.
     */
    public void receiveBidResultInUIThread(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        adView.receiveBidResult(win, winnerPrice, loseReason, extra);
    }
}
