/*
 * Sells in-app products through a BillingClient whose purchase listener is this object.
 * startBillingConnection must have succeeded before launchBillingFlow does anything, and
 * queryProductDetails must first have cached the product and marked which ids are consumable.
 * Purchases from a flow arrive in onPurchasesUpdated, and those already owned come from
 * queryPurchases; both go through handlePurchase, which consumes consumables and acknowledges the
 * rest. queryPurchasesForRestore only reports owned non-consumables, and every result reaches the
 * caller only as a printed line.
 */
package jp.lannero.lib.game;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * In-app products on Play Billing. Consumables are consumed once bought, other products are
 * acknowledged. No native callback is declared for purchases, so each outcome is printed.
 */
public class StoreManager implements PurchasesUpdatedListener {
    private final Activity activity;
    private final BillingClient billingClient;
    private boolean isReady = false;
    /**
     * Grows with each queryProductDetails call and is never cleared. An id in it is consumed on
     * purchase and left out of restores; any other id is acknowledged.
     */
    private final HashSet<String> consumableIds = new HashSet<>();
    /**
     * Filled asynchronously by queryProductDetails; launchBillingFlow can sell only ids found
     * here.
     */
    private final HashMap<String, ProductDetails> productDetails = new HashMap<>();

    public StoreManager(Activity activity) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    public void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than OK leaves launchBillingFlow inert. Nothing here reconnects
                // after a disconnect, so startBillingConnection has to be called again.
                isReady = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                System.out.println("java onBillingSetupFinished(" + billingResult.getResponseCode() + ")");
            }

            @Override
            public void onBillingServiceDisconnected() {
                isReady = false;
                System.out.println("java onBillingServiceDisconnected()");
            }
        });
    }

    public void terminateBillingConnection() {
        // Cleared first so that no flow is launched on a client that is being closed.
        isReady = false;
        billingClient.endConnection();
    }

    public void queryProductDetails(String[] id_list, int[] consumable_list) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for(int i = 0; i < id_list.length; ++i) {
            // consumable_list runs parallel to id_list and must be at least as long; any nonzero
            // entry marks the id consumable. For ids {"coin", "premium"} with {1, 0}, coin is
            // consumed once bought and premium is acknowledged.
            if(consumable_list[i] != 0) {
                consumableIds.add(id_list[i]);
            }
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id_list[i])
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
            System.out.println("java queryProductDetails(" + billingResult.getResponseCode() + ")");
            // Only products the store knows come back, so an unknown id is simply absent and a
            // later launchBillingFlow for it returns silently.
            for(ProductDetails details : list) {
                productDetails.put(details.getProductId(), details);
                System.out.println("java product(" + details.getProductId() + ", " + details.getOneTimePurchaseOfferDetails().getFormattedPrice() + ")");
            }
        });
    }

    public void launchBillingFlow(String id) {
        ProductDetails details = productDetails.get(id);
        if(!isReady || details == null) return;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // The response only tells whether the flow opened; the purchase itself comes back through
        // onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, params);
        System.out.println("java launchBillingFlow(" + id + ", " + billingResult.getResponseCode() + ")");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        System.out.println("java onPurchasesUpdated(" + billingResult.getResponseCode() + ")");
        // A cancel or an error is only printed; purchases may be null, hence the check.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for(Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    public void queryPurchases() {
        // Owned purchases run through handlePurchase again. A consumable that was bought but never
        // consumed, for instance when the app stopped before the consume finished, is consumed
        // now, and an unacknowledged purchase is acknowledged.
        queryOwned((billingResult, purchases) -> purchases.forEach(this::handlePurchase));
    }

    public void queryPurchasesForRestore() {
        queryOwned((billingResult, purchases) -> {
            for(Purchase purchase : purchases) {
                // Pending purchases are not restored, and consumables are skipped because they are
                // used up, not owned.
                if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                for(String id : purchase.getProducts()) {
                    if(!consumableIds.contains(id)) {
                        System.out.println("java restored(" + id + ")");
                    }
                }
            }
        });
    }

    private void queryOwned(PurchasesResponseListener listener) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            System.out.println("java queryPurchases(" + billingResult.getResponseCode() + ")");
            listener.onQueryPurchasesResponse(billingResult, purchases);
        });
    }

    private void handlePurchase(Purchase purchase) {
        // A pending purchase is left as it is; it is handled once it reaches PURCHASED, through
        // onPurchasesUpdated or queryPurchases.
        if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            System.out.println("java purchasePending(" + purchase.getProducts() + ")");
            return;
        }
        String token = purchase.getPurchaseToken();
        for(String id : purchase.getProducts()) {
            System.out.println("java purchased(" + id + ")");
            if(consumableIds.contains(id)) {
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                        (billingResult, purchaseToken) -> System.out.println("java consumed(" + id + ", " + billingResult.getResponseCode() + ")"));
                // Consuming also acknowledges the purchase, so the acknowledge step below is
                // skipped.
                return;
            }
        }
        // isAcknowledged keeps an owned non-consumable from being acknowledged again each time
        // queryPurchases sees it.
        if(!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build(),
                    billingResult -> System.out.println("java acknowledged(" + purchase.getProducts() + ", " + billingResult.getResponseCode() + ")"));
        }
    }
}
