/*
 * Sells one-time in-app products through Google Play Billing and reports each step to
 * UtilityHelper.googlePayResult with an integer code. The codes are 0 when the purchase flow is
 * about to launch, 1 when the user cancels, 2 on failure, 3 once an item is purchased, and 4 when
 * its consume request has answered. Game product ids are mapped to Play SKUs. After the client
 * connects, the details for every mapped SKU are fetched and cached. pay records one waiting
 * product and checkPay launches the flow for its cached SkuDetails. Results come back through
 * onPurchasesUpdated, which handles and consumes the purchases and then clears the waiting
 * product.
 */
package com.game.SuperMii;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleBillingManager implements  PurchasesUpdatedListener {

    private Activity mActivity;
    private static GoogleBillingManager sGoogleBillingManager;

    /**
     * Keys are game product ids and values are Play SKUs. querySkuDetailsList reads the values,
     * and skuToProductId searches the map in reverse.
     */
    Map<String,String> mProductToSkuList = new ConcurrentHashMap<>();
    /**
     * Replaced as a whole by each successful SKU query and searched by checkPay.
     */
    private List<SkuDetails> mSkuDetailsList = new ArrayList<>();
    private BillingClient mBillingClient;

    /**
     * Set to true only after a setup result of OK and set back to false on disconnect. checkPay
     * reconnects whenever it finds this false.
     */
    private boolean mIsConnected = false;
    /**
     * An empty string means no purchase is waiting. pay sets it and onPurchasesUpdated clears it.
     * While it is non-empty, each successful SKU query calls checkPay again.
     */
    private String mWaitPayProductId = "";

    /**
     * The first call builds the client, fills the map and starts connecting. Later calls ignore
     * the activity argument and return the existing instance.
     */
    public static GoogleBillingManager getInstance(SuperMii activity)
    {
        if(sGoogleBillingManager == null)
        {
            sGoogleBillingManager = new GoogleBillingManager();
            sGoogleBillingManager.init(activity);
        }

        return sGoogleBillingManager;
    }

    private void init(SuperMii activity)
    {
        mActivity = activity;

        // The listener is this object, so every purchase result is delivered to
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        mProductToSkuList.put("supermii_gold1","supermii_google_gold1");
        mProductToSkuList.put("supermii_gold2","supermii_google_gold2");
        mProductToSkuList.put("supermii_gold3","supermii_google_gold3");
        mProductToSkuList.put("supermii_gold4","supermii_google_gold4");
        mProductToSkuList.put("supermii_gold5","supermii_google_gold5");
        mProductToSkuList.put("supermii_callcard","supermii_google_callcard");
        mProductToSkuList.put("supermii_callcardbag","supermii_google_callcardbag");
        mProductToSkuList.put("supermii_experience_bag","supermii_google_experience_bag");
        mProductToSkuList.put("supermii_hat_bag","supermii_google_hat_bag");
        mProductToSkuList.put("supermii_weekcard","supermii_google_weekcard");
        mProductToSkuList.put("supermii_monthcard","supermii_google_monthcard");
        mProductToSkuList.put("supermii_yearcard","supermii_google_yearcard");

        connectServer();
    }

    private void connectServer()
    {
        // Starts a connection only when the client exists and no connection is recorded as up.
        if (null != mBillingClient && !mIsConnected)
            mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // The BillingClient is ready; fetch the product details in advance.
                    querySkuDetailsList();
                    mIsConnected = true;
                    log("准备好提前获取商品详情");
                }
                else
                {
                    log("连接失败!状态值："+billingResult.getResponseCode());
                    // When setup fails, the waiting product is reported with code 2. If nothing is
                    // waiting, the product id sent is the empty string.
                    UtilityHelper.googlePayResult(2, mWaitPayProductId, "", "");
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // The connection is restarted on the next checkPay() call.
                mIsConnected = false;
                log("谷歌支付断开连接!");
            }
        });
    }

    private void querySkuDetailsList()
    {
        // Asks for the details of every mapped SKU, all as one-time (INAPP) products.
        List<String> skuList = new ArrayList<>(mProductToSkuList.values());
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // skuList 是商品ID列表，类型为一次性商品 INAPP
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // 下面调用谷歌结果callback返回商品信息
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.

                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null)
                        {
                            mSkuDetailsList.clear();
                            mSkuDetailsList.addAll(skuDetailsList);
                            log("sku query success:"+skuDetailsList.toString());

                            // This call resumes a purchase that was requested before the
                            // connection was ready. The path is pay, then checkPay, then
                            // connectServer, then setup OK, then this query, and then checkPay
                            // again.
                            if(!mWaitPayProductId.isEmpty())
                            {
                                checkPay();
                            }
                        }
                    }
                });

    }


    public void pay(String productId)
    {
        log("productId:"+productId);

        // An unmapped product id is reported with code 2 at once and leaves the waiting product
        // unchanged.
        if(!mProductToSkuList.containsKey(productId))
        {
            UtilityHelper.googlePayResult(2, productId, "", "");
            return;
        }

        mWaitPayProductId = productId;
        checkPay();
    }

    public void checkPay()
    {
        // When not connected, checkPay only starts a reconnect. The purchase continues later from
        // the SKU-query callback, because mWaitPayProductId stays set.
        if(!mIsConnected)
        {
            connectServer();
            return;
        }

        if(mSkuDetailsList != null)
        {
            // Maps the waiting product to its SKU and then searches the cache in order. If no
            // cached detail matches, nothing is launched and nothing is reported.
            String gSKU = mProductToSkuList.get(mWaitPayProductId);

            for (final SkuDetails skuDetails : mSkuDetailsList) {

                if (gSKU.equals(skuDetails.getSku()))
                {
                    log("start billing:"+skuDetails.getSku());

                    // Code 0 is reported before the flow is launched, so the game hears that the
                    // flow is starting even if the launch then fails.
                    UtilityHelper.googlePayResult(0, mWaitPayProductId, "", "");

                    final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();

                    // The flow is launched on a Timer thread after a 100 ms delay. Any launch
                    // result other than OK is reported as code 2 for the product that is waiting
                    // at that moment.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            int responseCode = mBillingClient.launchBillingFlow(mActivity, flowParams).getResponseCode();
                            if(responseCode != BillingClient.BillingResponseCode.OK)
                            {
                                UtilityHelper.googlePayResult(2, mWaitPayProductId, "", "");
                            }
                        }
                    };
                    Timer timer = new Timer();
                    timer.schedule(task,100);

                    // Stops at the first matching SKU, so at most one flow is launched per call.
                    break;
                }
            }
        }
        else
        {
            log("start query sku!");
            querySkuDetailsList();
        }

    }

    /**
     * For each SKU in a purchase whose state is PURCHASED, reports code 3 with the order id and
     * the purchase's original JSON. It then consumes the purchase token so the product can be
     * bought again. Purchases in the PENDING state are left as they are and produce no report.
     */
    void handlePurchase(Purchase purchase)
    {
        ArrayList<String> skus = purchase.getSkus();
        log("handle purchase:"+purchase.getOrderId()+", skus:"+skus.toString());

        for(final String sku : skus)
        {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                // skuToProductId returns an empty string for an unmapped SKU, and that empty
                // string is what gets reported as the product id.
                UtilityHelper.googlePayResult(3, skuToProductId(sku), purchase.getOrderId(), purchase.getOriginalJson());

                ConsumeParams cParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                mBillingClient.consumeAsync(cParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        // Code 4 is sent whenever the consume request answers, whether or not its
                        // result code is OK.
                        UtilityHelper.googlePayResult(4, skuToProductId(sku), purchase.getOrderId(), purchase.getOriginalJson());
                    }
                });
            }
            else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
            {
            }
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        log("purchases updated!");

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            UtilityHelper.googlePayResult(1, mWaitPayProductId, "", "");
        } else {
            UtilityHelper.googlePayResult(2, mWaitPayProductId, "", "");
        }

        // Clears the waiting product in every branch, so any later SKU-query callback does not
        // relaunch a flow.
        mWaitPayProductId = "";
    }


    public String skuToProductId(String sku)
    {
        // Searches the map for the key whose value equals sku. For example,
        // "supermii_google_gold3" returns "supermii_gold3". A SKU that matches no value returns
        // "".
        for (String key : mProductToSkuList.keySet()) {
            String vSku = mProductToSkuList.get(key);
            if(sku.equals(vSku))
            {
                log(key+" "+vSku);
                return key;
            }
        }
        return "";
    }

    void log(String msg)
    {
        // Unlike the other managers, this log has no on/off flag and always writes.
        Log.i("billing",msg);
    }
}
