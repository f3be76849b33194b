package jp.lannero.app.mokken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

/** The real billing client: with no Play Store here it answers BILLING_UNAVAILABLE (3). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void withNoPlayStoreTheStoreStaysClosedAndLaunchesNothing() throws Exception {
        mokken activity = Robolectric.buildActivity(mokken.class).setup().get();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            mokken.PurchaseRegister();
            mokken.PurchaseFetch(new String[]{"coins", "remove_ads"}, new int[]{1, 0});
            mokken.PurchaseBuy("remove_ads");
            mokken.PurchaseRefresh();
            mokken.PurchaseRestore();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("java onBillingSetupFinished(3)"));
        assertFalse(printed.toString().contains("java launchBillingFlow"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        BillingClient client = (BillingClient) field(field(activity, "storeManager"), "billingClient");
        mokken.PurchaseUnregister();
        assertEquals(BillingClient.ConnectionState.CLOSED, client.getConnectionState());
    }
}
