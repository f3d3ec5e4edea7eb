package com.ss.union.game.sdk.ad.client_bidding.adn.lg;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;

import java.util.Map;

/** Stand-in for one ad of the ad network: it records the bid result it hears. */
public class LGNativeExpressAdView extends CBLGNativeExpressAdView {
    public final String ritId;
    private final double ecpm;
    /** Null until a bid result is heard. */
    public Boolean win;
    public double price;
    public int loseReason;

    LGNativeExpressAdView(String ritId, double ecpm) {
        this.ritId = ritId;
        this.ecpm = ecpm;
    }

    @Override
    public double getECPM() {
        return ecpm;
    }

    @Override
    public void receiveBidResult(boolean win, double price, int loseReason, Map<String, Object> extra) {
        this.win = win;
        this.price = price;
        this.loseReason = loseReason;
    }
}
