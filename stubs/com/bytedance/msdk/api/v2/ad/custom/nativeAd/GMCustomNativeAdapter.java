package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter
 * calls. It records each load result the adapter reports; whoever plays the host sets the render
 * mode and bidding type before load and reads the results.
 */
public abstract class GMCustomNativeAdapter {
    public final List<List<? extends GMCustomNativeAd>> loadSuccesses = new ArrayList<>();
    public final List<GMCustomAdError> loadFails = new ArrayList<>();
    private boolean expressRender;
    private int biddingType;

    public abstract void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);

    public final void callLoadSuccess(List<? extends GMCustomNativeAd> ads) {
        loadSuccesses.add(ads);
    }

    public final void callLoadFail(GMCustomAdError error) {
        loadFails.add(error);
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public boolean isExpressRender() {
        return expressRender;
    }

    public void setExpressRender(boolean expressRender) {
        this.expressRender = expressRender;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }
}
