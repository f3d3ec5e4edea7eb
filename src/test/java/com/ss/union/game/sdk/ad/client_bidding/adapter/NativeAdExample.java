/*
 * A runnable walkthrough with no assertions: it inits the network through the shared helper,
 * stocks every rit the config gives for the slot, loads up to three ads, prints each view and
 * failure, then reports a win at the highest price and prints what each served ad heard. Log
 * output goes to standard out so the adapter's debug lines appear alongside.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.adn.lg.LGNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.adn.lg.LGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBMNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.config.CBAdConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The start: plays the mediation SDK and runs ADN init, a native load and a bid result. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdExample {
    @Test
    public void run() throws InterruptedException {
        // Robolectric sends android.util.Log output to this stream, so CBLogger lines show in the
        // run.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        CBConfigAdapter config = CBAdapterTest.initAdn();
        System.out.println("init success: " + config.isInitSuccess());
        System.out.println("network sdk version: " + config.getNetworkSdkVersion()
                + ", adapter sdk version: " + config.getAdapterSdkVersion());

        double ecpm = 4;
        // Relies on SLOT being in the config: getRits gives null for a missing slot and this loop
        // would then throw a NullPointerException.
        for (CBAdRitBean.Rit rit : CBAdConfigManager.getRits(CBAdapterTest.SLOT)) {
            // ecpm += 2 is evaluated before ecpm / 4, so the first rit stocks 6 and 1.5 and the
            // second 8 and 2.
            LGNativeExpressAd.stock(rit.adn_rit_id, ecpm += 2, ecpm / 4);
        }
        CBNativeAdapter adapter = CBAdapterTest.newExpressAdapter();
        // Four ads are stocked for three requested; by the rule the tests fix, 8, 6 and 2 are kept
        // and 1.5 hears a low-price loss.
        adapter.load(context, new GMAdSlotNative(3, 640, 320), new GMCustomServiceConfig(CBAdapterTest.SLOT, 1));
        shadowOf(Looper.getMainLooper()).idle();
        for (GMCustomAdError error : adapter.loadFails) {
            System.out.println("load error " + error.getCode() + ": " + error.getMessage());
        }
        // top stays 0 if nothing loaded, and the win below is then reported at price 0.
        double top = 0;
        for (List<? extends GMCustomNativeAd> views : adapter.loadSuccesses) {
            for (GMCustomNativeAd view : views) {
                System.out.println("view " + ((CBMNativeExpressAdView) view).getId() + " price " + view.getBiddingPrice());
                top = Math.max(top, view.getBiddingPrice());
            }
        }

        // As the bid-result test shows, only ads whose eCPM equals top, here 8, hear this win.
        adapter.receiveBidResult(true, top, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        for (LGNativeExpressAdView ad : LGNativeExpressAd.SERVED) {
            // A null win means the ad heard nothing, as for kept ads whose eCPM does not match
            // top.
            System.out.println("ad of " + ad.ritId + " at eCPM " + ad.getECPM() + " heard: " + (ad.win == null
                    ? "nothing" : (ad.win ? "win" : "loss") + ", price " + ad.price + ", reason " + ad.loseReason));
        }
    }
}
