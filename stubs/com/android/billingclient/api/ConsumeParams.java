// Stand-in for Play Billing's ConsumeParams (not the real library): names the purchase token to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    String token;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams mParams = new ConsumeParams();

        public Builder setPurchaseToken(String token) {
            mParams.token = token;
            return this;
        }

        public ConsumeParams build() {
            return mParams;
        }
    }
}
