/*
 * Builder sets fields on one params object and build returns that same object, so setters called
 * later still change it.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

/** Stand-in for the Play Billing library 1.x BillingFlowParams: the sku and type of one purchase flow. */
public class BillingFlowParams {

    private String mSku;
    private String mSkuType;
    private ArrayList<String> mOldSkus;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public String getSkuType() {
        return mSkuType;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            mParams.mSkuType = type;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            mParams.mOldSkus = oldSkus;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
