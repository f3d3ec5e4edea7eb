/*
 * Base for one ad that a network loaded: a subclass gives its eCPM and hears its bid result, and
 * bind links it to its mediation-side wrapper.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import java.util.Map;

/** One ad that a network loaded. */
public abstract class CBLGNativeExpressAdView {
    private CBMNativeExpressAdView mediationView;

    /**
     * The price that the network gave for this ad.
     */
    public abstract double getECPM();

    /** The bid result that the mediation gave this ad. */
    public abstract void receiveBidResult(boolean win, double price, int loseReason, Map<String, Object> extra);

    public void bind(CBMNativeExpressAdView mediationView) {
        this.mediationView = mediationView;
    }
}
