package ovh.sauzanaprod.utils;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.PlayBillingStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ovh.sauzanaprod.resumefoot.AppHarness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What BillingManager makes of the purchases the billing service lists when it connects.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @After
    public void sellNothing() {
        PlayBillingStandIn.setOwned();
    }

    /**
     * Only an owned remove_ads, wherever it sits in the list, asks for the ads to go, and a silent
     * manager (ads already removed) doesn't ask again.
     */
    @Test
    public void ownedRemoveAdsIsReportedUnlessSilent() {
        PlayBillingStandIn.setOwned("coins");
        assertEquals(0, connect(false));
        PlayBillingStandIn.setOwned("coins", "remove_ads");
        assertEquals(1, connect(false));
        assertEquals(0, connect(true));
    }

    /** Binds a new manager to the billing stand-in and counts its callbacks. */
    private static int connect(boolean silent) {
        AppHarness.bindBilling();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] calls = {0};
        new BillingManager(activity, () -> calls[0]++, silent);
        shadowOf(Looper.getMainLooper()).idle();
        return calls[0];
    }
}
