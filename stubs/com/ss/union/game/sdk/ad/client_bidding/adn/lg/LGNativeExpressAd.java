package com.ss.union.game.sdk.ad.client_bidding.adn.lg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad network behind a rit (an ad service, not rebuilt). It serves from an
 * inventory that whoever plays the host fills in, and answers later on the main looper.
 */
public class LGNativeExpressAd implements ICBNativeExpressAd {
    public static final int NO_FILL = 20001;
    private static final Map<String, double[]> INVENTORY = new HashMap<>();
    private static final Map<String, Long> DELAYS = new HashMap<>();
    /** Every ad served since the last reset, in order. */
    public static final List<LGNativeExpressAdView> SERVED = new ArrayList<>();

    private OnNativeExpressAdListener listener;

    /** The eCPMs of the ads that the rit has. */
    public static void stock(String ritId, double... ecpms) {
        INVENTORY.put(ritId, ecpms);
    }

    /** The rit answers only after this delay. */
    public static void holdBack(String ritId, long millis) {
        DELAYS.put(ritId, millis);
    }

    public static void reset() {
        INVENTORY.clear();
        DELAYS.clear();
        SERVED.clear();
    }

    @Override
    public void setListener(OnNativeExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void load(Context context, final CBNativeExpressAdRequestBean request) {
        final double[] ecpms = INVENTORY.get(request.ritId);
        Long delay = DELAYS.get(request.ritId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ecpms == null || ecpms.length == 0) {
                    listener.onAdLoadFailedUIThread(NO_FILL, "no fill for " + request.ritId);
                    return;
                }
                List<CBLGNativeExpressAdView> ads = new ArrayList<>();
                for (int i = 0; i < ecpms.length && i < request.adCount; i++) {
                    LGNativeExpressAdView ad = new LGNativeExpressAdView(request.ritId, ecpms[i]);
                    SERVED.add(ad);
                    ads.add(ad);
                }
                listener.onAdLoadedUIThread(ads);
            }
        }, delay == null ? 0 : delay);
    }
}
