package com.bytedance.msdk.api.v2.slot;

/** Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter calls. */
public class GMAdSlotNative {
    private final int adCount;
    private final int width;
    private final int height;

    public GMAdSlotNative(int adCount, int width, int height) {
        this.adCount = adCount;
        this.width = width;
        this.height = height;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
