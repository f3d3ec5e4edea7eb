/*
 * Acts as the native-ad entry point the mediation layer calls; it picks a render path and hands
 * the load to a delegate. Loads are moved to the UI thread, then distributeLoad records the
 * network slot id and creates a CBNativeExpressAdapter for express or mix-mode rendering, or
 * reports a load failure. Bid results are forwarded on the UI thread to whichever delegate the
 * last load created, so results that arrive before any load has run are dropped.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLogger;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public class CBNativeAdapter extends GMCustomNativeAdapter {
    /**
     * Contract for render-specific loaders; both methods are called on the UI thread by this
     * class.
     */
    public interface ICBNativeAdapter {
        void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);
        void receiveBidResultInUIThread(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra);
    }
    /**
     * Empty until a load runs; used only to tag log lines.
     */
    private String adnSlotId = "";
    /**
     * Replaced on each load and null until the first one, which is why receiveBidResult checks it
     * before forwarding.
     */
    private ICBNativeAdapter delegate;
    @Override
    public void load(final Context context, final GMAdSlotNative adSlot, final GMCustomServiceConfig serviceConfig) {
        // The load is posted to the UI thread, so distributeLoad and the delegate it creates run
        // there, not on the caller's thread.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                distributeLoad(context,adSlot,serviceConfig);
            }
        });
    }

    private void distributeLoad(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        adnSlotId = serviceConfig.getADNNetworkSlotId();
        log("start distribute message");
        // Express and mix-mode both use CBNativeExpressAdapter; any other style, or a null config,
        // fails with the "no ad" load error.
        if (isExpressRender()) {
            log("isExpressRender = true");
            delegate = new CBNativeExpressAdapter(this);
            delegate.load(context,adSlot,serviceConfig);
        } else if (isMixModeRender(serviceConfig)) {
            log("isMixModeRender = true");
            delegate = new CBNativeExpressAdapter(this);
            delegate.load(context,adSlot,serviceConfig);
        } else {
            // The null check only picks the text for the log line; the failure is reported the
            // same way either way.
            log("not support ad style " +(serviceConfig==null? "unknown" : serviceConfig.getAdStyleType()));
            callLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        }
    }

    private void log(String msg) {
        CBLogger.log("CBNativeAdapter",adnSlotId,msg);
    }

    // ad style type 0 is treated as mix-mode render
    private boolean isMixModeRender(GMCustomServiceConfig serviceConfig) {
        return serviceConfig != null && serviceConfig.getAdStyleType() == 0;
    }

    @Override
    public void receiveBidResult(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        // The superclass gets the result first; the delegate is then reached through a UI-thread
        // post, so it sees the result after this method returns.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (delegate!=null){
                    delegate.receiveBidResultInUIThread(win, winnerPrice, loseReason, extra);
                }
            }
        });
    }
}
