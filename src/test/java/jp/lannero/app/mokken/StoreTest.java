/*
 * Drives mokken's static purchase calls under Robolectric, where the real billing client finds no
 * Play Store, and checks what StoreManager prints. One test runs the whole call sequence and
 * checks three things: setup ends with code 3, no billing flow or activity starts, and
 * unregistering closes the client. The other hands purchases straight to onPurchasesUpdated to
 * check which are consumed and which acknowledged. Private fields are read by reflection to reach
 * the store and its client.
 */
package jp.lannero.app.mokken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import jp.lannero.lib.game.StoreManager;

/** The real billing client: with no Play Store here it answers BILLING_UNAVAILABLE (3). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private mokken activity;

    @Before
    public void launch() {
        // setup() runs create, start, postCreate, resume and visible, so each test gets a fresh
        // activity whose storeManager already exists.
        activity = Robolectric.buildActivity(mokken.class).setup().get();
    }

    /**
     * Looks only at fields declared on the object's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** StoreManager prints each outcome, as no native callback is declared for purchases. */
    static String printedBy(Runnable calls) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            calls.run();
        } finally {
            // Restored in finally so a throwing call cannot leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    public void withNoPlayStoreTheStoreStaysClosedAndLaunchesNothing() throws Exception {
        String printed = printedBy(() -> {
            mokken.PurchaseRegister();
            mokken.PurchaseFetch(new String[]{"coins", "remove_ads"}, new int[]{1, 0});
            mokken.PurchaseBuy("remove_ads");
            mokken.PurchaseRefresh();
            mokken.PurchaseRestore();
        });
        // Setup answers 3, so the buy must not reach launchBillingFlow, and no activity may be
        // started.
        assertTrue(printed.contains("java onBillingSetupFinished(3)"));
        assertFalse(printed.contains("java launchBillingFlow"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Taken before unregistering so the same client instance can be checked once
        // PurchaseUnregister has run.
        BillingClient client = (BillingClient) field(field(activity, "storeManager"), "billingClient");
        mokken.PurchaseUnregister();
        assertEquals(BillingClient.ConnectionState.CLOSED, client.getConnectionState());
    }

    @Test
    public void aBoughtConsumableIsConsumedAndAnotherProductAcknowledgedOnce() throws Exception {
        StoreManager store = (StoreManager) field(activity, "storeManager");
        // Fetched first so the store knows both products. The arrays pair by index, and the output
        // below shows coins (1) consumed and remove_ads (0) acknowledged.
        mokken.PurchaseFetch(new String[]{"coins", "remove_ads"}, new int[]{1, 0});
        // Each Purchase is built from its JSON with an empty signature; t3 is already
        // acknowledged, so it should print only purchased.
        List<Purchase> purchases = List.of(
                new Purchase("{\"productId\":\"coins\",\"purchaseToken\":\"t1\",\"acknowledged\":false}", ""),
                new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t2\",\"acknowledged\":false}", ""),
                new Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t3\",\"acknowledged\":true}", ""));
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Code 0 is OK; t2 alone is acknowledged, so acknowledged appears once.
        String printed = printedBy(() -> store.onPurchasesUpdated(ok, purchases));
        // With no Play Store the client answers each call SERVICE_DISCONNECTED (-1).
        assertEquals(String.join(System.lineSeparator(), "java onPurchasesUpdated(0)",
                "java purchased(coins)", "java consumed(coins, -1)",
                "java purchased(remove_ads)", "java acknowledged([remove_ads], -1)",
                "java purchased(remove_ads)"), printed.trim());
    }
}
