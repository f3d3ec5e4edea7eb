package com.bytedance.msdk.api.v2.ad.custom.init;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;

import java.util.Map;

/** Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter calls. */
public abstract class GMCustomAdapterConfiguration {
    private volatile boolean initSuccess;

    public abstract void initializeADN(Context context, GMCustomInitConfig adInitConfig, Map<String, Object> extraData);

    public abstract String getNetworkSdkVersion();

    public abstract String getAdapterSdkVersion();

    /** The adapter reports init success; the host reads it with isInitSuccess. */
    public final void callInitSuccess() {
        initSuccess = true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }
}
