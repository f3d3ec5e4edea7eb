/*
 * Robolectric tests that play the mediation host against the native adapter: each test stocks
 * LGNativeExpressAd's inventory per rit, loads a slot, drains the main looper so the network's
 * posted answers run, then reads the successes and failures the adapter recorded. setUp clears
 * that inventory first, because it and the SERVED list are static and would otherwise carry over
 * between tests. Together the cases fix the adapter's rules on view ids and prices, adCount and
 * low-price losses, bidding type and render mode, unknown slots, partial fills, timeouts and null
 * input.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.adn.lg.LGNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.adn.lg.LGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBMNativeExpressAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CBAdapterTest {
    /**
     * The tests expect this slot to list the rits lg_rit_1 and lg_rit_2 of network lg, in that
     * order.
     */
    static final String SLOT = "cb_native_slot";
    private final Context context = RuntimeEnvironment.getApplication();
    private CBNativeAdapter adapter;

    /** Plays the host: inits the ADN through CBConfigAdapter and waits, bounded, for success. */
    static CBConfigAdapter initAdn() throws InterruptedException {
        CBConfigAdapter config = new CBConfigAdapter();
        config.initializeADN(RuntimeEnvironment.getApplication(), new GMCustomInitConfig(), null);
        // Polls at most 100 times at 50 ms, about five seconds, because init success may be
        // reported from another thread; the loop stops as soon as it is seen, and callers assert
        // the result.
        for (int i = 0; i < 100 && !config.isInitSuccess(); i++) {
            Thread.sleep(50);
        }
        return config;
    }

    /** Plays the host: a native adapter in express render under client bidding. */
    static CBNativeAdapter newExpressAdapter() {
        CBNativeAdapter adapter = new CBNativeAdapter();
        adapter.setExpressRender(true);
        // Biding type 1 is the client-bidding value the tests rely on;
        // outsideClientBiddingEveryPriceIsZero sets 0 to leave it.
        adapter.setBiddingType(1);
        return adapter;
    }

    @Before
    public void setUp() throws InterruptedException {
        // Clears the inventory, hold-backs and served ads left by an earlier test before anything
        // loads.
        LGNativeExpressAd.reset();
        assertTrue(initAdn().isInitSuccess());
        adapter = newExpressAdapter();
    }

    private void load(String slot, int adCount, int adStyle) {
        // Asks for adCount ads at 640 by 320; the service config carries the slot id and the ad
        // style.
        adapter.load(context, new GMAdSlotNative(adCount, 640, 320), new GMCustomServiceConfig(slot, adStyle));
        // Runs every task due on the main looper now, which delivers answers that have no
        // hold-back; held-back answers need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each view as "id=price" of the one load success. */
    private List<String> views() {
        // views passes only after exactly one success and no failure.
        assertEquals(0, adapter.loadFails.size());
        assertEquals(1, adapter.loadSuccesses.size());
        List<String> views = new ArrayList<>();
        for (GMCustomNativeAd view : adapter.loadSuccesses.get(0)) {
            // The cast holds because the adapter reports CBMNativeExpressAdView wrappers; each
            // entry reads like cb_native_slot_lg_rit_1=5.0.
            views.add(((CBMNativeExpressAdView) view).getId() + "=" + view.getBiddingPrice());
        }
        return views;
    }

    private void assertOneFail(String reason) {
        assertEquals(0, adapter.loadSuccesses.size());
        assertEquals(1, adapter.loadFails.size());
        // The message also serves as the assertion text, so a mismatch shows the actual failure
        // message.
        assertTrue(adapter.loadFails.get(0).getMessage(), adapter.loadFails.get(0).getMessage().contains(reason));
    }

    /**
     * Finds a served ad by its eCPM, so each test stocks distinct eCPMs; with two equal ones the
     * first served is returned.
     */
    private static LGNativeExpressAdView served(double ecpm) {
        for (LGNativeExpressAdView ad : LGNativeExpressAd.SERVED) {
            if (ad.getECPM() == ecpm) {
                return ad;
            }
        }
        throw new AssertionError("no ad served at " + ecpm);
    }

    @Test
    public void adnInitReachesInitSuccess() throws InterruptedException {
        CBConfigAdapter config = initAdn();
        assertTrue(config.isInitSuccess());
        // Both versions are expected to be the same fixed string.
        assertEquals("2620", config.getNetworkSdkVersion());
        assertEquals("2620", config.getAdapterSdkVersion());
    }

    @Test
    public void loadSucceedsWithViewsNamedSlotRitPricedByEcpm() {
        // Two rits with one ad each and adCount 2: both ads come back, ordered as the config lists
        // the rits and priced at their eCPMs, 5 and 3.
        LGNativeExpressAd.stock("lg_rit_1", 5);
        LGNativeExpressAd.stock("lg_rit_2", 3);
        load(SLOT, 2, 1);
        assertEquals(List.of(SLOT + "_lg_rit_1=5.0", SLOT + "_lg_rit_2=3.0"), views());
    }

    @Test
    public void bidResultReachesOnlyTheAdsAtTheWinnerPrice() {
        LGNativeExpressAd.stock("lg_rit_1", 5);
        LGNativeExpressAd.stock("lg_rit_2", 3);
        load(SLOT, 2, 1);
        // A loss at winner price 3 with reason 2: only the ad whose eCPM equals 3 hears it, with
        // exactly those values.
        adapter.receiveBidResult(false, 3, 2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, served(3).win);
        assertEquals(3, served(3).price, 0);
        assertEquals(2, served(3).loseReason);
        // The ad at 5 hears nothing, so its win stays null.
        assertNull(served(5).win);
    }

    @Test
    public void moreAdsThanAdCountKeepsTheHighestAndTellsTheRestLowPrice() {
        // lg_rit_1 serves eCPMs 5 and 1 and lg_rit_2 serves 3, so three ads arrive for adCount 2.
        LGNativeExpressAd.stock("lg_rit_1", 5, 1);
        LGNativeExpressAd.stock("lg_rit_2", 3);
        load(SLOT, 2, 1);
        assertEquals(List.of(SLOT + "_lg_rit_1=5.0", SLOT + "_lg_rit_2=3.0"), views());
        // The adapter keeps 5 and 3, tells the dropped ad at 1 that it lost for low price, and
        // tells the kept ad at 3 nothing yet.
        assertEquals(Boolean.FALSE, served(1).win);
        assertEquals(GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason(), served(1).loseReason);
        assertNull(served(3).win);
    }

    @Test
    public void outsideClientBiddingEveryPriceIsZero() {
        // With bidding type 0 the ad still loads, but its price is set to 0.0 instead of its eCPM
        // 5.
        adapter.setBiddingType(0);
        LGNativeExpressAd.stock("lg_rit_1", 5);
        load(SLOT, 1, 1);
        assertEquals(List.of(SLOT + "_lg_rit_1=0.0"), views());
    }

    @Test
    public void adStyleZeroLoadsAsMixModeAndAnyOtherFailsWithoutExpressRender() {
        // Without express render, ad style 0 still loads and prices the ad at its eCPM 5.
        adapter.setExpressRender(false);
        LGNativeExpressAd.stock("lg_rit_1", 5);
        load(SLOT, 1, 0);
        assertEquals(List.of(SLOT + "_lg_rit_1=5.0"), views());
        // A fresh adapter has neither express render nor client bidding, so style 2 is expected to
        // fail with no ad; a new adapter also keeps the first success out of assertOneFail.
        adapter = new CBNativeAdapter();
        load(SLOT, 1, 2);
        assertOneFail("no ad");
    }

    @Test
    public void unknownSlotFails() {
        LGNativeExpressAd.stock("lg_rit_1", 5);
        // A slot id absent from the config fails with a message about its rits, even though
        // lg_rit_1 is stocked.
        load("unknown_slot", 1, 1);
        assertOneFail("can not find rits");
    }

    @Test
    public void aFailingRitBesideAFillingOneStillSucceedsAndNothingFilledFails() {
        // Only lg_rit_2 is stocked, so lg_rit_1 answers no fill, yet the load still succeeds with
        // the one ad.
        LGNativeExpressAd.stock("lg_rit_2", 3);
        load(SLOT, 2, 1);
        assertEquals(List.of(SLOT + "_lg_rit_2=3.0"), views());
        // After reset nothing is stocked, both rits fail, and the new adapter records a single
        // no-ad failure.
        LGNativeExpressAd.reset();
        adapter = newExpressAdapter();
        load(SLOT, 2, 1);
        assertOneFail("no ad");
    }

    @Test
    public void timeoutWithNothingLoadedFailsOnceAndALateAnswerIsIgnored() {
        LGNativeExpressAd.stock("lg_rit_1", 5);
        // Both rits hold their answers back for 10 seconds of looper time.
        LGNativeExpressAd.holdBack("lg_rit_1", 10_000);
        LGNativeExpressAd.holdBack("lg_rit_2", 10_000);
        load(SLOT, 1, 1);
        // Nothing has been reported right after load, since both answers are still pending.
        assertEquals(0, adapter.loadFails.size());
        // After 3 seconds the adapter has failed with no ad, so the test relies on the configured
        // timeout being under 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOneFail("no ad");
        // The late answers arrive now, but no second result is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertOneFail("no ad");
        // lg_rit_2 has no stock, so only lg_rit_1's late answer adds to SERVED.
        assertEquals(1, LGNativeExpressAd.SERVED.size());
    }

    @Test
    public void aNullContextOrAdSlotFails() {
        // No looper idle here: the test expects the failure to be recorded synchronously inside
        // load.
        adapter.load(null, new GMAdSlotNative(1, 640, 320), new GMCustomServiceConfig(SLOT, 1));
        assertOneFail("context is null");
        adapter = newExpressAdapter();
        adapter.load(context, null, new GMCustomServiceConfig(SLOT, 1));
        assertOneFail("adSlot is null");
    }
}
