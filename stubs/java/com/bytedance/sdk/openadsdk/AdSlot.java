// Plain stand-in for the splash-ad SDK's ad request, not rebuilt: it only carries what the app sets.
package com.bytedance.sdk.openadsdk;

/**
 * Unlike the SDK's AdSlot, this stub exposes none of the values it stores.
 */
public class AdSlot {

    private final String mCodeId;
    private final float mExpressViewWidth;
    private final float mExpressViewHeight;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mExpressViewWidth = builder.mExpressViewWidth;
        mExpressViewHeight = builder.mExpressViewHeight;
    }

    public static class Builder {
        private String mCodeId;
        private float mExpressViewWidth;
        private float mExpressViewHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mExpressViewWidth = width;
            mExpressViewHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
