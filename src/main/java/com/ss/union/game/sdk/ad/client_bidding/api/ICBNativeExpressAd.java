/*
 * Contract for one ad network's native express loader: a caller sets a listener, then calls load
 * with a request, and the result comes back through the listener's loaded or failed method.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.List;

/** One ad network's native express load. It answers its listener later, on the UI thread. */
public interface ICBNativeExpressAd {
    interface OnNativeExpressAdListener {
        void onAdLoadedUIThread(List<CBLGNativeExpressAdView> ads);

        void onAdLoadFailedUIThread(int code, String msg);
    }

    /**
     * The load answers whichever listener is set here, so callers set it before calling load.
     */
    void setListener(OnNativeExpressAdListener listener);

    void load(Context context, CBNativeExpressAdRequestBean request);
}
