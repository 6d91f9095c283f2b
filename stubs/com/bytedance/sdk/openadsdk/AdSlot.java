package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK (not served here): it serves no ads, so every load answers onError. */
public class AdSlot {
    private AdSlot() {
    }

    /**
     * Setters ignore their values here, unlike the SDK, whose built slot keeps them.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
