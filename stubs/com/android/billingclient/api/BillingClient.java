// Stand-in for Play Billing's BillingClient (not the real library): connects, knows every sku; a flow
// is cancelled unless payNextPurchaseForTests() was called. Callbacks are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingClient {
    public interface BillingResponseCode { int OK = 0, USER_CANCELED = 1; }
    public interface SkuType { String INAPP = "inapp"; }

    private static final BillingResult RESULT_OK = new BillingResult(BillingResponseCode.OK);
    private static final AtomicBoolean sPayNext = new AtomicBoolean();
    private static final AtomicInteger sOrders = new AtomicInteger();
    private final PurchasesUpdatedListener mListener;

    BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static void payNextPurchaseForTests() {
        sPayNext.set(true);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Setup always reports OK at once, whereas the real client binds to the Play service and can
     * fail or disconnect.
     */
    public void startConnection(final BillingClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(RESULT_OK);
            }
        });
    }

    /**
     * Details are made for any sku asked for, whereas the real client returns only skus configured
     * for the app.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(RESULT_OK, details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int n = sPayNext.getAndSet(false) ? sOrders.incrementAndGet() : 0;
        final List<Purchase> paid = n == 0 ? null : Collections.singletonList(
                new Purchase(params.skuDetails.getSku(), "GPA.test-" + n, "token-" + n));
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPurchasesUpdated(paid == null
                        ? new BillingResult(BillingResponseCode.USER_CANCELED) : RESULT_OK, paid);
            }
        });
        return RESULT_OK;
    }

    /**
     * Any token reports OK, even one never bought; the real client reports an error for an item
     * not owned.
     */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(RESULT_OK, params.token);
            }
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * No checks here; the real builder throws without a listener or pending-purchase support.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
