package com.bytedance.msdk.api.v2;

/** Stand-in for the mediation SDK, the host that loads this adapter: only the members the adapter calls. */
public class GMAdConstant {
    public enum BiddingLossReason {
        LOW_PRICE(1);

        private final int lossReason;

        BiddingLossReason(int lossReason) {
            this.lossReason = lossReason;
        }

        public int getLossReason() {
            return lossReason;
        }
    }
}
