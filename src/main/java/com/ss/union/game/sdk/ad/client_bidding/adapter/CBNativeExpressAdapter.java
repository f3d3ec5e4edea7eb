/*
 * Fans one native-express load out to every configured rit for the slot and merges the results
 * into a single success or failure report to the owning CBNativeAdapter. load creates one ad per
 * usable rit, keeps each in loadingAdapters until its listener answers, and wraps loaded views
 * into loadedViews, trimmed to the highest-priced adCount. The result is posted when the pending
 * list empties, or by the main-looper timeout if that fires first; after a timeout, timedOut makes
 * later callbacks return early. Bid results are then forwarded to the loaded views whose price
 * equals the winning price.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBMNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBAdConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class CBNativeExpressAdapter implements CBNativeAdapter.ICBNativeAdapter {
    private CBNativeAdapter nativeAdapter;
    private String networkSlotId = "";
    /**
     * Ads whose load has started but not answered; an empty list is the signal that the load is
     * finished.
     */
    private final List<ICBNativeExpressAd> loadingAdapters = new LinkedList<>();
    /**
     * Views kept so far, at most adCount of them once handleAdLoaded has trimmed the list.
     */
    private final List<CBMNativeExpressAdView> loadedViews = new LinkedList<>();
    /**
     * Set by stopTimeout so a timeout runnable that still runs does not post a second result.
     */
    private boolean timeoutStopped = false;
    /**
     * Once true, load and fail callbacks return early, so late ads are neither kept nor counted.
     */
    private boolean timedOut = false;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + timeoutStopped);
            if (!timeoutStopped) {
                timedOut = true;
                postLoadResult();
            }
        }
    };
    /**
     * Requested ad count, forced to at least 1 in load.
     */
    private int adCount;
    public CBNativeExpressAdapter(CBNativeAdapter nativeAdapter) {
        this.nativeAdapter = nativeAdapter;
    }

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        // Each missing argument fails the load before the timeout is started, so no timeout
        // runnable is left posted.
        if (context == null) {
            log("context is null");
            postLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "context is null"));
            return;
        }
        if (adSlot == null) {
            log("adSlot is null");
            postLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            postLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "service config is null"));
            return;
        }
        networkSlotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        List<CBAdRitBean.Rit> rits = CBAdConfigManager.getRits(networkSlotId);
        // No rits for the slot fails at once; an empty list would otherwise go straight to "no ad"
        // after a needless timeout start.
        if (rits == null || rits.size() <= 0) {
            log("find rits is empty");
            postLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + networkSlotId));
            return;
        }
        // The timeout starts before any ad is created, so it bounds the whole fan-out, including
        // ads that never call back.
        startTimeout();
        adCount = adSlot.getAdCount();
        // For example, a slot asking for 0 or -3 ads is treated as asking for 1; the value is
        // passed to every rit's request and used for trimming.
        adCount = adCount <= 0 ? 1 : adCount;
        int width = adSlot.getWidth();
        int height = adSlot.getHeight();

        // Read once before the loop, so every listener sees the same bidding mode.
        final boolean isBiddingMode = isBiddingMode();
        for (final CBAdRitBean.Rit rit : rits) {
            if (rit == null) {
                log("skip load, because rit is null");
                continue;
            }
            if (rit.adnType == null) {
                log("skip load, because rit.adnType is null = " + rit);
                continue;
            }
            // Rits whose type yields no ad object are skipped without entering loadingAdapters, so
            // they cannot hold the load open.
            final ICBNativeExpressAd expressAd = rit.adnType.createNativeExpressAd();
            if (expressAd == null) {
                log("skip load, because createBannerAd is null");
                continue;
            }
            log("start load " + rit);
            // Added before listener and load are set up, so a callback's remove always finds its
            // entry.
            loadingAdapters.add(expressAd);
            expressAd.setListener(new ICBNativeExpressAd.OnNativeExpressAdListener() {
                @Override
                public void onAdLoadedUIThread(List<CBLGNativeExpressAdView> ad) {
                    log(rit.adn_rit_id + " onAdLoadedUIThread");
                    // A timed-out load has already posted its result, so later ads are discarded
                    // rather than reported.
                    if (isTimedOut()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    loadingAdapters.remove(expressAd);
                    List<CBMNativeExpressAdView> list = new ArrayList<>();
                    if (ad != null && ad.size() > 0) {
                        for (CBLGNativeExpressAdView it : ad) {
                            if (it != null) {
                                // The view is tagged with the network slot id and the rit id
                                // joined by an underscore, such as "slot_rit".
                                CBMNativeExpressAdView mediationView = new CBMNativeExpressAdView(it, networkSlotId + "_" + rit.adn_rit_id);
                                if (isBiddingMode) {
                                    // 将ecpm上报给聚合
                                    mediationView.setBiddingPrice(it.getECPM());
                                } else {
                                    // Outside client bidding every view is priced 0, so price
                                    // trimming keeps the earliest arrivals when the sorted list
                                    // has ties.
                                    mediationView.setBiddingPrice(0);
                                }
                                it.bind(mediationView);
                                list.add(mediationView);
                            }
                        }
                    }
                    // Views are merged and trimmed before the finish check, so a result posted
                    // from here already holds the top adCount.
                    handleAdLoaded(list);
                    checkAllLoadingFinish();
                }

                @Override
                public void onAdLoadFailedUIThread(int code, String msg) {
                    log(rit.adn_rit_id + " onAdLoadFailedUIThread code = " + code + " msg = " + msg);
                    if (isTimedOut()) {
                        log("onAdLoadFailedUIThread timeout");
                        return;
                    }
                    // A failed rit only leaves the pending list; it adds no views, and the load
                    // fails only if no rit produced any.
                    loadingAdapters.remove(expressAd);
                    checkAllLoadingFinish();
                }
            });
            expressAd.load(context, new CBNativeExpressAdRequestBean(rit.adn_rit_id, width, height, adCount));
        }
        // Covers the case where every rit was skipped: the list is empty, so the timeout is
        // stopped and "no ad" is posted right away.
        checkAllLoadingFinish();
    }


    @Override
    public void receiveBidResultInUIThread(final boolean win, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        // Matches views by exact double equality with winnerPrice; in non-bidding mode every view
        // is priced 0, so a winning price of 0 notifies all of them.
        for (CBMNativeExpressAdView it: loadedViews) {
            if (it != null && it.getBiddingPrice() == winnerPrice) {
                it.receiveBidResultInUIThread(win, winnerPrice, loseReason, extra);
            }
        }
    }

    // Keeps only the highest-priced views, up to adCount; the rest are told they lost on price
    private void handleAdLoaded(List<CBMNativeExpressAdView> list) {
        log("handleAdLoaded");
        loadedViews.addAll(list);
        if (loadedViews.size() > adCount) {
            log("handleAdLoaded size > adCount");
            // Sorts by price, high first; for prices 5, 3 and 8 with adCount 2, the order becomes
            // 8, 5, 3.
            Collections.sort(loadedViews, new Comparator<CBMNativeExpressAdView>() {
                @Override
                public int compare(CBMNativeExpressAdView o1, CBMNativeExpressAdView o2) {
                    double v = o1.getBiddingPrice() - o2.getBiddingPrice();
                    if (v > 0) {
                        return -1;
                    } else if (v < 0) {
                        return 1;
                    }
                    return 0;
                }
            });
            // Trims from the end, so the lowest prices go first; in the example above, the view
            // priced 3 is dropped.
            while (loadedViews.size() > adCount) {
                int lastIndex = loadedViews.size() - 1;
                log("handleAdLoaded remove lastIndex = " + lastIndex);
                CBMNativeExpressAdView removeView = loadedViews.remove(lastIndex);
                // Dropped views are told they lost with LOW_PRICE and price 0, and are never
                // passed to the mediation layer.
                removeView.receiveBidResultInUIThread(false, 0, GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }


    private void postLoadResult() {
        // Fails only when no rit produced a view, whether it is called at the end of the load or
        // at the timeout.
        if (loadedViews.isEmpty()) {
            log("postLoadResult is empty call fail");
            postLoadFail(new GMCustomAdError(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad"));
        } else {
            log("postLoadResult is not empty call success");
            // Hands over the live loadedViews list, not a copy.
            postLoadSuccess(loadedViews);
        }
    }

    private void checkAllLoadingFinish() {
        // An empty pending list means every started ad has answered, or none was started.
        if (loadingAdapters.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    private void startTimeout() {
        long timeout = CBAdConfigManager.getTimeout();
        log("start timeout " + timeout);
        // Posts with the delay from CBAdConfigManager.getTimeout(), taken as milliseconds by
        // Handler.postDelayed.
        handler.postDelayed(timeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        // The flag is set as well as the callback removed, so a runnable already running still
        // returns without posting.
        timeoutStopped = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    private boolean isTimedOut() {
        return timedOut;
    }

    private void postLoadFail(GMCustomAdError error) {
        // A null owner turns reports into no-ops instead of throwing.
        if (nativeAdapter != null) {
            nativeAdapter.callLoadFail(error);
        }
    }

    private void postLoadSuccess(List<CBMNativeExpressAdView> views) {
        if (nativeAdapter != null) {
            nativeAdapter.callLoadSuccess(views);
        }
    }

    // bidding type 1 means client bidding
    private boolean isBiddingMode() {
        return nativeAdapter != null && nativeAdapter.getBiddingType() == 1;
    }

    private void log(String msg) {
        // Log lines carry the network slot id, which stays empty until load reads the service
        // config.
        CBLogger.log("CBNativeExpressAdapter",networkSlotId,msg);
    }
}
