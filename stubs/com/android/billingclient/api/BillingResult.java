// Stand-in for Play Billing's BillingResult (not the real library): carries a response code.
package com.android.billingclient.api;

public class BillingResult {
    private final int mCode;

    BillingResult(int code) {
        mCode = code;
    }

    public int getResponseCode() {
        return mCode;
    }
}
