/*
 * Wraps the Play billing client for the app's in-app products and reports setup, errors and
 * purchases to one BillingListener. The constructor connects at once; after a successful setup it
 * tells the listener, then queries owned purchases. Every request is packed into a Runnable and
 * passed to executeServiceRequest, which runs it now when connected or reconnects first. Query
 * results and purchase-flow results both end in onPurchasesUpdated, which keeps a running purchase
 * list and forwards it. The owning activity must call destroy when it is destroyed.
 */
package galteria.iq_test.util;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles billing related tasks.
 */
public final class BillingManager implements PurchasesUpdatedListener {

    /**
     * Product ids for callers to pass to initiatePurchaseFlow, querySkuDetailsAsync or
     * consumePurchase; the billing library looks products up by these exact strings.
     */
    public static final String SKU_CLEAR_STATISTICS = "reset_statistics";
    public static final String SKU_PREMIUM          = "pro_version";

    /**
     * Failures passed to BillingListener.onError: a lost or unusable connection, or a purchase
     * query with a non-OK code.
     */
    public enum BillingClientError {
        SERVICE_CONNECTION_FAILED,
        QUERY_PURCHASES_FAILED
    }

    /**
     * Implemented by the owner; onBillingClientSetupFinished comes after the first successful
     * connection, just before the first purchase query.
     */
    public interface BillingListener {
        void onBillingClientSetupFinished();
        void onError(BillingClientError error);

        /**
         * Fired as soon as the billing client queries the purchases and after a purchase was made.
         *
         * allPurchases gives access to every purchase made by the user.
         * newPurchases gives access to all purchases that were updated/ newly purchased.
         *
         * @param allPurchases           all existing purchases.
         * @param updatedOrNewPurchases  all updated/ newly purchased purchases.
         */
        void onPurchasesUpdated(List<Purchase> allPurchases, List<Purchase> updatedOrNewPurchases);
    }

    /**
     * Becomes null after destroy; onQueryPurchasesFinished checks for that before using a result.
     */
    private BillingClient mBillingClient;
    private BillingListener mListener;

    /**
     * Needed as the host for launchBillingFlow and for its package name in consumePurchase.
     */
    private Activity mContext;

    /**
     * Set only by the connection callbacks, true after an OK setup and false after a disconnect;
     * decides whether requests run at once or reconnect first.
     */
    private boolean mIsServiceConnected;
    /**
     * -1 until the first setup result arrives, then the latest setup response code, OK or not.
     */
    private int mBillingClientResponseCode;

    /**
     * Cleared on each successful full query and appended to on every OK update, so purchases from
     * the flow add to the last query's list.
     */
    private ArrayList<Purchase> mPurchases;

    public BillingManager(Activity context, BillingListener listener) {
        this.mContext = context;
        this.mListener = listener;

        // Registering this object as listener routes purchase-flow results to onPurchasesUpdated
        // below.
        this.mBillingClient = BillingClient.newBuilder(context).setListener(this).build();
        mBillingClientResponseCode = -1;

        this.mPurchases = new ArrayList<>();

        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mListener.onBillingClientSetupFinished();

                // The query runs after the listener learns setup is done, so the listener is ready
                // for the purchase list.
                queryPurchases();
            }
        });
    }

    /**
     * Call from activity's onDestroy()
     */
    public void destroy() {
        // The connection is ended and the client dropped only when the client reports ready;
        // otherwise the reference is kept.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    public boolean isServiceConnected() { return mIsServiceConnected; }
    public int getBillingClientResponseCode() { return mBillingClientResponseCode; }

    /**
     * Runs the request right away if connected, otherwise after connecting.
     */
    private void  executeServiceRequest(Runnable runnable) {
        // Example: after a disconnect cleared the flag, a purchase request starts a new connection
        // and runs only if that setup returns OK.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Queries the sku details and delivers the result through a listener
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        Runnable queryRequestRunnable = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(itemType);
                mBillingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode,
                                                             List<SkuDetails> skuDetailsList) {
                                // Response code and list pass through unchanged, so the caller
                                // handles errors itself.
                                listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                            }
                        });
            }
        };
        executeServiceRequest(queryRequestRunnable);
    }

    /**
     * Start billing service connection and execute a Runnable, if one was provided.
     *
     * @param executeOnSuccess run once the connection succeeded, may be null
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponse) {
                // On any other code the runnable is dropped, the connected flag is left as it was
                // and the listener is not told; only the code is stored below.
                if (billingResponse == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;

                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }

                // Stored after the runnable returns, so code inside that runnable still reads the
                // previous value, -1 on the first connection.
                mBillingClientResponseCode = billingResponse;
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                mListener.onError(BillingClientError.SERVICE_CONNECTION_FAILED);
            }
        });
    }

    /**
     * Queries for in-app purchases.
     */
    public void queryPurchases() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                // Returns the in-app purchases directly in this call rather than through a
                // callback.
                Purchase.PurchasesResult purchasesResult =
                        mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);

                // 0 is the library's OK code; any other code reports QUERY_PURCHASES_FAILED and
                // leaves mPurchases untouched.
                if (purchasesResult.getResponseCode() != 0) {
                    mListener.onError(BillingClientError.QUERY_PURCHASES_FAILED);
                } else {
                    onQueryPurchasesFinished(purchasesResult);
                }
            }
        };
        executeServiceRequest(queryToExecute);
    }

    private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null ||
                result.getResponseCode() != BillingClient.BillingResponse.OK) {
            // Both a destroyed client and a non-OK code are reported as SERVICE_CONNECTION_FAILED.
            mListener.onError(BillingClientError.SERVICE_CONNECTION_FAILED);
            return;
        }

        // Clearing first makes mPurchases equal the query's list after the call below, instead of
        // adding to earlier entries.
        mPurchases.clear();
        onPurchasesUpdated(BillingClient.BillingResponse.OK, result.getPurchasesList());
    }

    /**
     * Called by the library after a purchase flow and by onQueryPurchasesFinished after a query;
     * non-OK codes, such as a cancelled purchase, produce no callback.
     */
    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode,
                                   @Nullable List<Purchase> purchases) {
        if (responseCode == BillingClient.BillingResponse.OK) {
            mPurchases.addAll(purchases);
            // The listener gets the manager's own list, not a copy, plus this call's batch as the
            // second argument.
            mListener.onPurchasesUpdated(mPurchases, purchases);
        }
    }

    public void initiatePurchaseFlow(String skuId, String billingType) {
        // A null old-SKU list means no earlier product is replaced.
        initiatePurchaseFlow(skuId, null, billingType);
    }

    /**
     * Opens the purchase screen on mContext; the outcome arrives later through onPurchasesUpdated,
     * not as a return value.
     */
    public void initiatePurchaseFlow(final String skuId, final ArrayList<String> oldSkus, final String billingType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams billingFlowParams
                        = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).setOldSkus(oldSkus).build();

                mBillingClient.launchBillingFlow(mContext, billingFlowParams);
            }
        };
        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Runs only when the client is ready, with no reconnect and no callback otherwise; the token
     * is built from a fixed prefix, the package name and the sku.
     */
    public void consumePurchase(final String sku, ConsumeResponseListener responseListener) {
        if (mBillingClient.isReady()) {
            mBillingClient.consumeAsync("inapp:" + mContext.getPackageName() + ":" + sku, responseListener);
        }
    }
}
