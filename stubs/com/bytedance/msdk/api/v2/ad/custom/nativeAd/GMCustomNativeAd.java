package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

/** Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter calls. */
public class GMCustomNativeAd {
    private double biddingPrice;

    /** The ad's eCPM, reported to the mediation. */
    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }
}
