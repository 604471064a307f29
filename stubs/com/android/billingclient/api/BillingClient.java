package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Billing library 1.x client: there is no store, so nothing is bought until
 * a test calls {@link #approvePendingPurchase()}. Owned purchases are kept in the app's
 * SharedPreferences, so they last like an account's purchases and a fresh install starts unpaid.
 */
public class BillingClient {

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final String PREFS_NAME = "billing_stand_in";
    private static final String KEY_PURCHASES = "purchases";

    /** The flow started by the last launchBillingFlow, waiting for approvePendingPurchase. */
    private static PendingFlow sPendingFlow;

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Marks the client ready and reports OK at once on the calling thread, unlike the library,
     * which binds to the Play Store service and reports setup later.
     */
    public void startConnection(BillingClientStateListener listener) {
        mReady = true;
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        mReady = false;
    }

    public boolean isReady() {
        return mReady;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String json : loadOwned(mContext)) {
            Purchase purchase = new Purchase(json);
            if (skuType.equals(purchase.getType())) {
                purchases.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    /**
     * Always answers OK with an empty list whatever skus are asked for, where the library returns
     * details for each known sku.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(BillingResponse.OK, new ArrayList<SkuDetails>());
    }

    /**
     * Shows no purchase screen, unlike the library: it only records the flow, replacing any
     * earlier one, and the listener hears nothing until approvePendingPurchase runs.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        sPendingFlow = new PendingFlow(params.getSku(), params.getSkuType(), mListener,
                activity.getPackageName(), mContext);
        return BillingResponse.OK;
    }

    /**
     * Answers synchronously from the stored purchases rather than through the Play Store service
     * as the library does.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        Set<String> owned = loadOwned(mContext);
        for (String json : owned) {
            if (purchaseToken.equals(new Purchase(json).getPurchaseToken())) {
                owned.remove(json);
                saveOwned(mContext, owned);
                listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
                return;
            }
        }
        listener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
    }

    /**
     * Test hook: completes the pending purchase flow as if the user had bought the item.
     * Does nothing when no flow is pending.
     */
    public static void approvePendingPurchase() {
        PendingFlow flow = sPendingFlow;
        if (flow == null) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("productId", flow.sku);
        fields.put("purchaseToken", "inapp:" + flow.packageName + ":" + flow.sku);
        fields.put("type", flow.type);
        Purchase purchase = new Purchase(new JSONObject(fields).toString());

        Set<String> owned = loadOwned(flow.context);
        owned.add(purchase.getOriginalJson());
        saveOwned(flow.context, owned);
        sPendingFlow = null;

        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        flow.listener.onPurchasesUpdated(BillingResponse.OK, purchases);
    }

    private static Set<String> loadOwned(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new HashSet<>(prefs.getStringSet(KEY_PURCHASES, new HashSet<String>()));
    }

    private static void saveOwned(Context context, Set<String> owned) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putStringSet(KEY_PURCHASES, owned).commit();
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mContext, mListener);
        }
    }

    private static final class PendingFlow {
        final String sku;
        final String type;
        final PurchasesUpdatedListener listener;
        final String packageName;
        final Context context;

        PendingFlow(String sku, String type, PurchasesUpdatedListener listener,
                    String packageName, Context context) {
            this.sku = sku;
            this.type = type;
            this.listener = listener;
            this.packageName = packageName;
            this.context = context;
        }
    }
}
