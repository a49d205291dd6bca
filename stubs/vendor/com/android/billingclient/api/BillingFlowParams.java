// Stand-in for Google Play Billing Library's BillingFlowParams: the product to buy and the obfuscated account id.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;
    String obfuscatedAccountId;

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) { params.obfuscatedAccountId = obfuscatedAccountId; return this; }

        public BillingFlowParams build() { return params; }
    }
}
