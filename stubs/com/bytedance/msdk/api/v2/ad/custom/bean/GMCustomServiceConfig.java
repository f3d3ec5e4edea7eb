package com.bytedance.msdk.api.v2.ad.custom.bean;

/** Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter calls. */
public class GMCustomServiceConfig {
    private final String adnNetworkSlotId;
    private final int adStyleType;

    public GMCustomServiceConfig(String adnNetworkSlotId, int adStyleType) {
        this.adnNetworkSlotId = adnNetworkSlotId;
        this.adStyleType = adStyleType;
    }

    public String getADNNetworkSlotId() {
        return adnNetworkSlotId;
    }

    public int getAdStyleType() {
        return adStyleType;
    }
}
