/*
 * Drives mokken's static ad methods under Robolectric. Consent decides when ads may be requested,
 * CreateAds builds the banner, rectangle, interstitial and two rewarded units into the overlay,
 * RemoveAds clears them, and the show, hide, load and check calls reach the SDK. Units are built
 * asynchronously after consent and SDK start, so tests wait with idleUntil, mostly for adsBuilt.
 * Load and show calls are confirmed through the SDK's verbose log lines. Each test starts a fresh
 * activity and resets the static creation flag afterwards.
 */
package jp.lannero.app.mokken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The real AppLovin SDK: its init answers after about 12 s, and with no ad server no ad loads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final int BANNER_TOP = 1;
    private static final int BANNER_BOTTOM = 2;
    private static final int RECTANGLE = 3;
    private static final int DISPLAY_ADMOB = 4;
    private static final int DISPLAY_APPLOVIN = 5;
    private static final int REWARD_APPLOVIN = 7;

    private mokken activity;
    private FrameLayout overlay;

    @Before
    public void launch() {
        // At mdpi one dp is one pixel, so the screen is 1080 by 2400 pixels.
        RuntimeEnvironment.setQualifiers("w1080dp-h2400dp-mdpi");
        activity = Robolectric.buildActivity(mokken.class).setup().get();
        // The overlay is the content view's second child, above the one holding the GL view; ad
        // views are added to it.
        overlay = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        // Verbose logging is what lets sdkLogged see the SDK's loadAd and isReady lines.
        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
    }

    @After
    public void forgetTheAdRequest() throws Exception {
        // FlagCreated is static: left set, the next test's launch would build ads at once.
        Field flagCreated = mokken.class.getDeclaredField("FlagCreated");
        flagCreated.setAccessible(true);
        flagCreated.setBoolean(null, false);
    }

    /**
     * Reads a private instance field of the current activity; a wrong name fails the test as an
     * AssertionError instead of a checked exception.
     */
    private Object field(String name) {
        try {
            Field field = mokken.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(activity);
        } catch(ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Map<?, ?> rewardedAds() {
        return (Map<?, ?>) field("applovinRewardedAds");
    }

    /** The rewarded placements are the last of the units built. */
    private boolean adsBuilt() {
        return rewardedAds().size() == 2;
    }

    private void idleUntil(BooleanSupplier done) throws InterruptedException {
        for(int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Both the looper's clock and real time are advanced. The SDK works on its own threads
            // in real time, while main-looper tasks run only when idled. 300 passes of 100 ms give
            // about 30 s before the final assert fails.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean sdkLogged(String text) {
        // Only the AppLovinSdk tag counts, and ShadowLog keeps lines from earlier calls, so tests
        // clear it first.
        return ShadowLog.getLogsForTag("AppLovinSdk").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void checkUmpLetsAdsBeBuilt() throws Exception {
        assertFalse(activity.canRequestAds());
        mokken.CheckUMP();
        idleUntil(this::adsBuilt);
        assertTrue(activity.canRequestAds());
        assertFalse(mokken.IsCustomUMP());
    }

    @Test
    public void consentFromAnEarlierSessionStartsAdsAtOnce() throws Exception {
        mokken.CheckUMP();
        assertEquals(false, field("flagCreateAds"));
        ShadowLooper.idleMainLooper();
        // The first CheckUMP stores consent but does not yet set flagCreateAds. A second activity
        // finds the stored consent, and its CheckUMP sets the flag at once.
        activity = Robolectric.buildActivity(mokken.class).setup().get();
        mokken.CheckUMP();
        assertEquals(true, field("flagCreateAds"));
    }

    @Test
    public void testModeWithResetInTheEeaAsksForConsentThenBuildsAds() throws Exception {
        assertFalse(mokken.IsCustomUMP());
        // With test mode and a reset, consent is asked afresh, so ads may not be requested right
        // after the call; IsCustomUMP turns true once the ads are built.
        activity.checkUmpWithTestMode(true, "TEST-DEVICE-HASH");
        assertFalse(activity.canRequestAds());
        idleUntil(this::adsBuilt);
        assertTrue(activity.canRequestAds());
        assertTrue(mokken.IsCustomUMP());

        Object banner = field("applovinBanner");
        // CustomUMP leads to the units being rebuilt, which shows as a new banner object.
        mokken.CustomUMP();
        idleUntil(() -> adsBuilt() && field("applovinBanner") != banner);
    }

    @Test
    public void createAdsBuildsEveryUnitAtTheDisplaysScale() throws Exception {
        // SetDisplay runs first so the units are sized from its scale and margins.
        mokken.SetDisplay(640, 960, 0, false);
        mokken.CreateAds();
        idleUntil(this::adsBuilt);
        FrameLayout.LayoutParams banner = (FrameLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams();
        assertEquals(1080, banner.width);
        assertEquals(168, banner.height);
        // 390 is the letterbox margin of a 640x960 design on 1080x2400 pixels: (2400 - 960 ×
        // 1.6875) / 2.
        assertEquals(390, banner.topMargin);
        assertEquals(Gravity.TOP | Gravity.END, banner.gravity);
        View rectangle = overlay.getChildAt(1);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rectangle.getLayoutParams();
        assertEquals(1012, lp.width);
        assertEquals(843, lp.height);
        assertEquals(16, lp.leftMargin);
        // The rectangle is built hidden and shows only after ShowAD(RECTANGLE).
        assertEquals(View.GONE, rectangle.getVisibility());
        assertNotNull(field("applovinInterstitialAd"));
        assertEquals(Set.of("reward_video", "reward_mining"), rewardedAds().keySet());
    }

    @Test
    public void storedRemoveAdsFlagBuildsNothing() throws Exception {
        // commit writes synchronously, so the stored flag is in place before CreateAds reads it.
        activity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("jp.lannero.app.mokken.Game2.flagRemoveAds", true).commit();
        mokken.CreateAds();
        idleUntil(() -> activity.flagRemoveAds);
        // The extra three seconds give any pending build time to run, so an empty overlay means
        // nothing was built, not that it was not built yet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, overlay.getChildCount());
        assertNull(field("applovinInterstitialAd"));
    }

    @Test
    public void removeAdsClearsThemAndCreateAdsBuildsThemAgain() throws Exception {
        mokken.CreateAds();
        idleUntil(this::adsBuilt);
        mokken.RemoveAds();
        assertNull(field("applovinBanner"));
        assertNull(field("applovinRectangle"));
        assertNull(field("applovinInterstitialAd"));
        assertTrue(rewardedAds().isEmpty());
        mokken.CreateAds();
        idleUntil(this::adsBuilt);
        assertNotNull(field("applovinInterstitialAd"));
    }

    @Test
    public void removeAdsWhileUnitsArePendingLeavesNoneBuilt() throws Exception {
        mokken.CreateAds();
        // Waits only for the banner, so RemoveAds lands while later units are still being built;
        // none of them appears afterwards.
        idleUntil(() -> field("applovinBanner") != null);
        mokken.RemoveAds();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(field("applovinRectangle"));
        assertNull(field("applovinInterstitialAd"));
        assertTrue(rewardedAds().isEmpty());
    }

    @Test
    public void showAndHideSwitchTheBannerAndRectangle() throws Exception {
        // A ShowAD made before CreateAds is remembered: the banner is visible as soon as it is
        // built.
        mokken.ShowAD(BANNER_TOP);
        mokken.CreateAds();
        idleUntil(this::adsBuilt);
        MaxAdView banner = (MaxAdView) field("applovinBanner");
        MaxAdView rectangle = (MaxAdView) field("applovinRectangle");
        assertEquals(View.VISIBLE, banner.getVisibility());
        mokken.ShowAD(RECTANGLE);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, rectangle.getVisibility());
        // Hiding BANNER_BOTTOM also hides the banner shown with BANNER_TOP, as there is one banner
        // view.
        mokken.HideAD(BANNER_BOTTOM);
        mokken.HideAD(RECTANGLE);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, rectangle.getVisibility());
    }

    @Test
    public void interstitialCallsReachTheSdk() throws Exception {
        mokken.CreateAds();
        idleUntil(this::adsBuilt);
        // Clearing first makes sdkLogged see only the lines written by the calls below.
        ShadowLog.clear();
        mokken.LoadDisplayAd(DISPLAY_APPLOVIN);
        assertTrue(sdkLogged("[MaxInterstitialAd] loadAd()"));
        assertFalse(mokken.CheckDisplayAd(DISPLAY_ADMOB));
        mokken.ShowDisplayAd(DISPLAY_APPLOVIN);
        // With no ad loaded, showing only gets as far as the SDK's isReady check.
        assertTrue(sdkLogged("[MaxInterstitialAd] isReady() false"));
    }

    @Test
    public void rewardedCallsReachTheSdkAndARewardReachesTheGame() throws Exception {
        mokken.CreateAds();
        idleUntil(this::adsBuilt);
        ShadowLog.clear();
        mokken.LoadRewardAd(REWARD_APPLOVIN, "reward_mining");
        assertTrue(sdkLogged("[MaxRewardedAd] loadAd()"));
        assertFalse(mokken.CheckRewardAd(REWARD_APPLOVIN, "reward_video"));
        mokken.ShowRewardAd(REWARD_APPLOVIN, "reward_video");
        assertTrue(sdkLogged("[MaxRewardedAd] isReady() false"));
        assertFalse(mokken.CheckRewardAd(REWARD_APPLOVIN, "reward_unknown"));

        // onUserRewarded is called with null arguments, and the only output expected is the reward
        // line for the game.
        String printed = StoreTest.printedBy(() -> activity.onUserRewarded(null, null));
        assertEquals("native rewardSuccess()", printed.trim());
    }
}
