// Stand-in for Play Billing's Purchase (not the real library): a paid purchase of one sku, kept as JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public interface PurchaseState { int PURCHASED = 1, PENDING = 2; }

    private final ArrayList<String> mSkus = new ArrayList<>();
    private final JSONObject mJson = new JSONObject();

    /**
     * Every stub purchase is PURCHASED; none is ever pending.
     */
    Purchase(String sku, String orderId, String token) {
        mSkus.add(sku);
        try {
            mJson.put("orderId", orderId).put("purchaseToken", token)
                    .put("purchaseState", PurchaseState.PURCHASED).put("skus", new JSONArray(mSkus));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public ArrayList<String> getSkus() {
        return mSkus;
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState");
    }

    public String getOriginalJson() {
        return mJson.toString();
    }
}
