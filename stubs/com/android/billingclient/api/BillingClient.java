// Stand-in for Play Billing's BillingClient. It answers UNPAID: it connects, describes the asked
// products, ends every billing flow with the user cancelling and owns no purchases. The one way to
// make it paid is for test code to put a Purchase into BillingClient.Store.purchases (nothing in
// the app or the start command does): a flow for that sku then answers OK with it, and
// queryPurchases returns it. All answers are posted on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** The subscriptions the signed-in account owns. Empty unless test code adds to it. */
    public static final class Store {
        public static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());

        private Store() {
        }

        static Purchase find(String sku) {
            synchronized (purchases) {
                for (Purchase p : purchases) if (p.getSku().equals(sku)) return p;
            }
            return null;
        }
    }

    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even with no listener or without enablePendingPurchases, whereas Play Billing's
         * build() throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds with no service to bind, so onBillingServiceDisconnected is never
        // called; the library binds to the Play Store's billing service.
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        // One SkuDetails is made for each requested id, known or not, whereas Play Billing returns
        // details only for products set up for the app.
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) details.add(new SkuDetails(sku));
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        if (params.getSkuDetails() == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No SkuDetails given");
        }
        Purchase owned = Store.find(params.getSkuDetails().getSku());
        post(() -> {
            if (owned != null) {
                List<Purchase> list = new ArrayList<>();
                list.add(owned);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(null);
        // Only SUBS lists the stored purchases; any other type, such as in-app, gets an empty
        // list, whereas the library returns the owned in-app purchases.
        List<Purchase> list = SkuType.SUBS.equals(skuType) ? new ArrayList<>(Store.purchases) : new ArrayList<>();
        return new Purchase.PurchasesResult(list);
    }

    /** Answers OK; an owned purchase with that token is marked acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        if (!ready) {
            post(() -> responseListener.onAcknowledgePurchaseResponse(disconnected()));
            return;
        }
        synchronized (Store.purchases) {
            for (int i = 0; i < Store.purchases.size(); i++) {
                Purchase p = Store.purchases.get(i);
                if (p.getPurchaseToken().equals(params.getPurchaseToken()) && !p.isAcknowledged()) {
                    try {
                        JSONObject json = new JSONObject(p.getOriginalJson()).put("acknowledged", true);
                        Store.purchases.set(i, new Purchase(json.toString(), p.getSignature()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
