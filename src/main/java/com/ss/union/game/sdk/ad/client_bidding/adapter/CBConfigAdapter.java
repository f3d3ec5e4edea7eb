/*
 * Loads the client-bidding ad config on a pool thread when the mediation layer asks this adapter
 * to initialize, and reports success only after that load returns. Both version getters report
 * BuildConfig.VERSION_CODE as a string.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.ss.union.game.sdk.ad.client_bidding.config.CBAdConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLogger;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.corebase.BuildConfig;

import java.util.Map;

public class CBConfigAdapter extends GMCustomAdapterConfiguration {

    @Override
    public void initializeADN(Context context, GMCustomInitConfig adInitConfig, Map<String, Object> extraData) {
        log("start init");
        // Init runs off the calling thread, so initializeADN returns at once and callInitSuccess
        // is signalled later from the pool thread.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                CBAdConfigManager.init();
                log("init success");
                // Success is reported only after CBAdConfigManager.init() returns; if init throws,
                // this line is never reached.
                callInitSuccess();
            }
        });
    }

    /**
     * The network and adapter SDK versions return the same fixed string, the SDK's version code.
     */
    @Override
    public String getNetworkSdkVersion() {
        log("getNetworkSdkVersion = " + BuildConfig.VERSION_CODE);
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    @Override
    public String getAdapterSdkVersion() {
        log("getAdapterSdkVersion = " + BuildConfig.VERSION_CODE);
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    /**
     * Uses an empty slot id in the log tag, because initialization has no slot.
     */
    private void log(String msg) {
        CBLogger.log("CBConfigAdapter", "", msg);
    }
}
