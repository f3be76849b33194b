/*
 * Hosts the native game engine's activity and gives the native side static entry points for screen
 * layout, ads, sharing, clipboard, leaderboards, purchases, local notifications, review prompts
 * and ad consent. The static methods that touch the activity reach it through the static instance
 * set in onCreate. Ads come up in stages: the consent check ends in doneUmp, which tears down any
 * ads and, if consent allows, calls createAds. createAds reads the remove-ads preference on a
 * worker thread and starts the ad SDK, then createAds_units builds each ad unit on the main
 * thread. SetDisplay stores scale and margins in static fields, and createAds_units uses them to
 * place ad views over the game area.
 */
package jp.lannero.app.mokken;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.lannero.lib.game.GooglePlayGamesUnit;
import jp.lannero.lib.game.StoreManager;
import jp.lannero.lib.util.LocalNotificationReceiver;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Listens for both interstitial and rewarded ad events. Of those callbacks, only onUserRewarded
 * does any work: it passes the reward to native code.
 */
public class mokken extends Cocos2dxActivity implements MaxAdListener, MaxRewardedAdListener {
    //----------------------------------------------------------------
    // define
    //----------------------------------------------------------------

    // 広告設定
    private static final int AD_DISPLAY_TYPE_NONE = 0;
    /**
     * Interstitial codes come from the native side. LoadDisplayAd and ShowDisplayAd act only on
     * APPLOVIN, while CheckDisplayAd also accepts ADMOB. Any other code does nothing or returns
     * false.
     */
    private static final int AD_DISPLAY_TYPE_APPC = 1;
    private static final int AD_DISPLAY_TYPE_AID = 2;
    private static final int AD_DISPLAY_TYPE_IMOBILE = 3;
    private static final int AD_DISPLAY_TYPE_ADMOB = 4;
    private static final int AD_DISPLAY_TYPE_APPLOVIN = 5;

    /**
     * TOP and BOTTOM both drive the one banner view, which is anchored at the top. RECTANGLE
     * drives the medium-rectangle view.
     */
    private static final int AD_BANNER_TYPE_NONE = 0;
    private static final int AD_BANNER_TYPE_TOP = 1;
    private static final int AD_BANNER_TYPE_BOTTOM = 2;
    private static final int AD_BANNER_TYPE_RECTANGLE = 3;

    /**
     * Only APPLOVIN is handled by LoadRewardAd, CheckRewardAd and ShowRewardAd. Any other type
     * makes them do nothing or return false.
     */
    private static final int AD_REWARD_TYPE_NONE = 0;
    private static final int AD_REWARD_TYPE_TAPJOY = 1;
    private static final int AD_REWARD_TYPE_VUNGLE = 2;
    private static final int AD_REWARD_TYPE_HEYZAP = 3;
    private static final int AD_REWARD_TYPE_APPC = 4;
    private static final int AD_REWARD_TYPE_ADFULLY = 5;
    private static final int AD_REWARD_TYPE_ADMOB = 6;
    private static final int AD_REWARD_TYPE_APPLOVIN = 7;

    private static final int AD_STATE_NONE = 0;
    private static final int AD_STATE_REQUEST = 1;
    private static final int AD_STATE_READY = 2;

    // ディスプレイ設定
    private static final int SCREEN_MODE_INCH_3_5 = 0;
    /**
     * SetDisplay compares modes with >=, so the numeric order matters. FLEXIBLE also runs the
     * INCH_4 branch and then overrides its capped height.
     */
    private static final int SCREEN_MODE_INCH_4 = 1;
    private static final int SCREEN_MODE_FLEXIBLE = 2;

    //----------------------------------------------------------------
    // member
    //----------------------------------------------------------------

    private static mokken instance = null;

    /**
     * Set in onCreateView. SetDisplay prefers this view's size over the raw display size once the
     * view has been laid out.
     */
    private Cocos2dxGLSurfaceView glSurfaceView = null;
    private FrameLayout mainLayout = null;
    /**
     * Bound to the main looper. View changes from the static entry points are posted here so they
     * run on the main thread whichever thread calls them.
     */
    private Handler mHandler;
    /**
     * CopyToClipboard stores the label and text here and a posted runnable reads them later. If
     * two calls come before it runs, both runnables copy the second pair.
     */
    private String clipboardLabel = "";
    private String clipboardText = "";

    /**
     * Read from the engine's "Cocos2dxPrefsFile" preferences. When true, createAds stops before
     * initializing the ad SDK, so no ad unit is built.
     */
    private final static String REMOVE_ADS_SAVE_KEY = "jp.lannero.app.mokken.Game2.flagRemoveAds";
    /**
     * Written on createAds' worker thread, not the main thread.
     */
    boolean flagRemoveAds = false;

    /**
     * Stops createAds from building a second set of units. Only removeAds clears it.
     */
    private boolean flagCreateAds = false;
    // removeAds advances this, so units still pending from an earlier createAds are not built.
    private volatile int adsGeneration = 0;
    /**
     * Static, so it outlives the activity instance. Once createAds has been called, a recreated
     * activity calls createAds again from initCustom without waiting for the native side.
     */
    private static boolean FlagCreated = false;

    private MaxAdView applovinBanner = null;
    private MaxAdView applovinRectangle = null;
    private MaxInterstitialAd applovinInterstitialAd = null;
    /**
     * Rewarded units keyed by placement name ("reward_video", "reward_mining"). The reward entry
     * points look them up here, and a missing key makes them do nothing or return false.
     */
    private HashMap<String, MaxRewardedAd> applovinRewardedAds = new HashMap<>();

    /**
     * Created in initCustom. Every leaderboard and achievement entry point checks it for null
     * first.
     */
    private GooglePlayGamesUnit googlePlayService = null;

    /**
     * Null until checkUmpImpl runs, and canRequestAds returns false while it is null.
     */
    private ConsentInformation consentInformation = null;
    /**
     * Makes checkUmpImplDone run doneUmp at most once per activity instance. This holds even when
     * the synchronous check and the consent-form callback both reach it.
     */
    private final AtomicBoolean isDoneUmpCalled = new AtomicBoolean(false);

    private StoreManager storeManager = null;

    /**
     * Holds the last banner request from ShowAD or HideAD, so a banner built later in
     * createAds_units starts visible or hidden to match it.
     */
    private static boolean flagShowingBannerAds = false;

    // ディスプレイ設定用
    private static int screenMode = SCREEN_MODE_INCH_3_5;
    private static boolean tabletMode = false;
    private static int designWidth = 0;
    private static int designHeight = 0;
    private static float density = 1.0f;
    /**
     * Screen size in pixels, already swapped back to the device's own orientation.
     */
    private static float screenWidth = 0.0f;
    private static float screenHeight = 0.0f;
    /**
     * Size in pixels of the scaled game area. It can be smaller than the screen, and the margins
     * centre it.
     */
    private static float displayWidth = 0.0f;
    private static float displayHeight = 0.0f;
    /**
     * Offset in pixels from the screen edge to the game area. createAds_units uses it to inset the
     * ad views.
     */
    private static float marginWidth = 0.0f;
    private static float marginHeight = 0.0f;
    /**
     * Pixels per design unit, as computed by SetDisplay. Until SetDisplay runs it stays 1, so ad
     * views are sized in raw design units.
     */
    private static float scaleMaster = 1.0f;
    private static boolean isLongScreen = false;
    private static boolean isSuperLongScreen = false;
    private static boolean isTablet = false;

    //----------------------------------------------------------------
    // native
    //----------------------------------------------------------------

    static {
        // Loads the engine's native library when the class loads. The native method rewardSuccess
        // is bound from it.
        System.loadLibrary("cocos2dcpp");
    }

    //----------------------------------------------------------------
    // initialize, finalize
    //----------------------------------------------------------------
    protected void initCustom() {
        // Passes the static instance, so this relies on onCreate having set instance first.
        googlePlayService = new GooglePlayGamesUnit(instance);
        createNotificationChannel();
        storeManager = new StoreManager(instance);

        // Builds ads again straight away only if createAds has already run in this process, for
        // example before the activity was recreated.
        if(FlagCreated) {
            createAds();
        }
    }

    /**
     * Safe to call more than once: it always marks FlagCreated, but only the first call after
     * removeAds starts the build.
     */
    protected void createAds() {
        System.out.println("java createAds()");
        FlagCreated = true;
        if(flagCreateAds) return;
        flagCreateAds = true;
        // Captures the current generation. If removeAds bumps adsGeneration before the SDK reports
        // ready, every delayed step in createAds_units sees a mismatch and skips its build.
        final int generation = adsGeneration;
        // Reading preferences and initializing the SDK run off the main thread. The view work is
        // posted back through mHandler later.
        new Thread(new Runnable() {
            public void run() {
                try {
                    SharedPreferences prefs = instance.getSharedPreferences("Cocos2dxPrefsFile", Activity.MODE_PRIVATE);
                    flagRemoveAds = prefs.getBoolean(REMOVE_ADS_SAVE_KEY, false);
                    System.out.println("flagRemoveAds=" + flagRemoveAds);
                    // Returning here leaves flagCreateAds true, so later createAds calls stay
                    // no-ops until removeAds runs.
                    if(flagRemoveAds) return;
                    AdSettings.setDataProcessingOptions(new String[]{});
                    AppLovinSdk sdk = AppLovinSdk.getInstance(instance);
                    sdk.setMediationProvider(AppLovinMediationProvider.MAX);
                    // The units are built only after the SDK reports it is initialized.
                    AppLovinSdk.initializeSdk(instance, new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                            createAds_units(generation);
                        }
                    });
                } catch(Exception e) {

                }
            }
        }).start();
    }

    /**
     * Spreads the unit builds on the main handler at 0, 500, 1000 and 2000 ms. Each step re-checks
     * the generation, so a removeAds between steps cancels the steps still pending. The banner and
     * rectangle steps also need mainLayout to exist.
     */
    private void createAds_units(final int generation) {
        System.out.println("java createAds_units()");

        mHandler.post(new Runnable() {
            public void run() {
                if(mainLayout != null && generation == adsGeneration) {
                    applovinBanner = new MaxAdView("YOUR_APPLOVIN_BANNER_UNIT_ID", instance);
                    applovinBanner.setExtraParameter("adaptive_banner", "true");

                    // Sizes the banner at 640x100 design units. With scaleMaster 1.6875 that is
                    // 1080x168 pixels, because getScaledWidth truncates 168.75 to 168.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getScaledWidth(640), getScaledWidth(100));
                    // Anchors the banner top-right and insets it by the margins so it lines up
                    // with the game area's edge, not the screen's. With marginHeight 211.5 the
                    // banner sits 211 pixels below the top.
                    lp.gravity = Gravity.TOP | Gravity.END;
                    lp.topMargin = (int)marginHeight;
                    lp.rightMargin = (int)marginWidth;
                    mainLayout.addView(applovinBanner, lp);

                    // The banner always loads. Only its visibility and auto-refresh follow
                    // flagShowingBannerAds.
                    applovinBanner.loadAd();
                    if (flagShowingBannerAds) {
                        applovinBanner.setVisibility(View.VISIBLE);
                        applovinBanner.startAutoRefresh();
                    } else {
                        applovinBanner.setVisibility(View.GONE);
                        // The extra parameter is set before stopping auto-refresh, in the same
                        // order HideAD uses.
                        applovinBanner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                        applovinBanner.stopAutoRefresh();
                    }
                }
            }
        });

        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(mainLayout != null && generation == adsGeneration) {
                    applovinRectangle = new MaxAdView("YOUR_APPLOVIN_MREC_UNIT_ID", MaxAdFormat.MREC, instance);

                    // Sizes the rectangle at 600x500 design units. It is vertically centred on the
                    // left side, 10 design units inside the game area's left margin.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getScaledWidth(600), getScaledWidth(500));
                    lp.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                    lp.leftMargin = (int)(marginWidth + getScaledWidth(10));
                    mainLayout.addView(applovinRectangle, lp);

                    // Starts hidden whatever ShowAD was called with earlier. Only a
                    // ShowAD(RECTANGLE) after this point reveals it.
                    applovinRectangle.setVisibility(View.GONE);

                    applovinRectangle.loadAd();
                }
            }
        }, 500);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(generation != adsGeneration) return;
                // The interstitial is created with this activity as listener but not loaded here.
                // LoadDisplayAd loads it.
                applovinInterstitialAd = new MaxInterstitialAd("YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID", instance);
                applovinInterstitialAd.setListener(instance);
            }
        }, 1000);

        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(generation != adsGeneration) return;
                // Each rewarded unit is registered under its placement name and then loaded at
                // once through the same path the native side uses.
                createAppLovinRewardedAd("reward_video", "YOUR_APPLOVIN_REWARDED_VIDEO_UNIT_ID");
                LoadRewardAd(AD_REWARD_TYPE_APPLOVIN, "reward_video");
                createAppLovinRewardedAd("reward_mining", "YOUR_APPLOVIN_REWARDED_MINING_UNIT_ID");
                LoadRewardAd(AD_REWARD_TYPE_APPLOVIN, "reward_mining");
            }
        }, 2000);
    }

    /**
     * Tears down every ad unit and lets createAds build again. Bumping the generation first makes
     * any build steps already queued in createAds_units skip their work.
     */
    protected void removeAds() {
        adsGeneration++;
        if(applovinBanner != null) {
            applovinBanner.destroy();
            applovinBanner = null;
        }
        if(applovinRectangle != null) {
            applovinRectangle.destroy();
            applovinRectangle = null;
        }
        if(applovinInterstitialAd != null) {
            applovinInterstitialAd.setListener(null);
            applovinInterstitialAd.destroy();
            applovinInterstitialAd = null;
        }
        if(applovinRewardedAds != null) {
            // Rewarded units are only detached from this listener here; clearing the map then
            // makes the reward entry points treat every placement as missing.
            for (MaxRewardedAd value : applovinRewardedAds.values()) {
                if (value == null) {
                    continue;
                }
                value.setListener(null);
            }
            applovinRewardedAds.clear();
        }

        // Clearing this lets the next createAds call start a fresh build.
        flagCreateAds = false;
    }

    /**
     * Tears ads down before checking consent, so a changed consent choice always starts from
     * nothing. Ads are rebuilt only when the consent information now allows requests.
     */
    protected void doneUmp() {
        removeAds();
        if(canRequestAds()) {
            createAds();
        }
    }

    /**
     * Converts design units to pixels with truncation. For example, 100 at scale 1.6875 gives 168.
     */
    private int getScaledWidth(float basewidth) {
        return (int) (basewidth * scaleMaster);
    }
    //----------------------------------------------------------------
    // delegates
    //----------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate()");

        // GLSurface Viewのステータスバーを非表示にする
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // スリープ無効化
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // instance must be set before initCustom and before any static entry point that uses it.
        instance = this;
        // The handler is created before initCustom, because the delayed ad builds post through it.
        mHandler = new Handler(Looper.getMainLooper());

        // Resets the per-instance ad and service state. Static fields such as FlagCreated and the
        // display metrics keep their values across recreation.
        flagCreateAds = false;

        applovinBanner = null;
        applovinRectangle = null;
        applovinInterstitialAd = null;

        googlePlayService = null;
        storeManager = null;
        consentInformation = null;

        // An overlay layout that fills the window on top of the engine's view. Every ad view is
        // added to it.
        mainLayout = new FrameLayout(this);
        addContentView(mainLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Runs last, because it needs instance, mHandler and mainLayout to be ready.
        initCustom();
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onStart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("onResume()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStop()");
    }

    @Override
    protected void onDestroy() {
        // Destroys the ad views and bumps the generation before the activity goes away, so delayed
        // build steps that are still queued do nothing.
        removeAds();
        super.onDestroy();
        System.out.println("onDestroy()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("onActivityResult(" + requestCode + "," + resultCode + ")");
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the game services unit when it exists.
        if(googlePlayService != null) {
            googlePlayService.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        // The engine calls this to get its rendering surface. The config chooser asks for the
        // buffer sizes listed in the existing note.
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // EGL設定 (RGB565, アルファなし, 深度16, ステンシル8)
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    //----------------------------------------------------------------
    // JNI
    //----------------------------------------------------------------

    // 初期化関係
    static public void InitPlatform() {

    }

    static public void HideSplash() {

    }

    /**
     * Fits the design resolution to the real screen. It computes the game area size, the uniform
     * scale and the centring margins, which ad placement reads later. Call it after onCreate,
     * because it reads instance.
     */
    static public void SetDisplay(int design_w, int design_h, int mode, boolean tablet) {
        designWidth = design_w;
        designHeight = design_h;
        screenMode = mode;
        tabletMode = tablet;

        Display display = instance.getWindowManager().getDefaultDisplay();

        DisplayMetrics disp = new DisplayMetrics();
        display.getMetrics(disp);
        density = disp.density;

        // スクリーンサイズ
        float screen_w = 0;
        float screen_h = 0;

        // The view reports 0x0 until it is laid out. In that case the display size is used
        // instead.
        if(instance.glSurfaceView != null) {
            screen_w = instance.glSurfaceView.getWidth();
            screen_h = instance.glSurfaceView.getHeight();
        }

        if(screen_w == 0.0f || screen_h == 0.0f) {
            Point p = new Point();
            display.getSize(p);
            screen_w = p.x;
            screen_h = p.y;
        }

        boolean is_long_screen = false;
        boolean is_super_long_screen = false;
        float display_scale = 1.0f;

        // ユーザーの縦横比 (短辺: w, 長辺: h)
        boolean is_landscape = design_w > design_h;

        // Both the screen and design axes are swapped for landscape designs, so the ratio logic
        // below works in portrait terms. They are swapped back further down.
        float user_w = is_landscape ? screen_h : screen_w;
        float user_h = is_landscape ? screen_w : screen_h;

        float game_w = is_landscape ? design_h : design_w;
        float game_h = is_landscape ? design_w : design_h;

        // Compares long side over short side. Example: a 1080x2340 screen gives 2.1667, and a
        // 640x1136 design gives 1.775.
        float user_ratio = user_h / user_w;
        float design_ratio = (float)(is_landscape ? design_w : design_h) / (float)(is_landscape ? design_h : design_w);
        // The first value caps the game height in INCH_4 mode. The second is the threshold for the
        // super-long flag in FLEXIBLE mode.
        float design_ratio_longest = 1.775f;
        float design_ratio_super_long = 2.0f;

        // This branch is for a screen more elongated than the design. Example: 2.1667 > 1.775, so
        // the game width stays 640 and the scale fits the short side, 1080 / 640 = 1.6875.
        if(user_ratio > design_ratio) {
            // 画面がデザインより細長いケース（短辺に合わせる）

            if(mode >= SCREEN_MODE_INCH_4) {
                // Example: 2.1667 >= 1.775, so isLongScreen becomes true.
                is_long_screen = user_ratio >= design_ratio_longest;

                game_h = user_ratio * game_w;
                // Example: 2.1667 * 640 = 1386.7 exceeds 1.775 * 640 = 1136, so INCH_4 mode keeps
                // the height at 1136.
                if(game_h > design_ratio_longest * game_w) {
                    game_h = design_ratio_longest * game_w;
                }
            }

            // FLEXIBLE drops the cap. Example: the height becomes 1386.7, and 2.1667 >= 2.0 sets
            // the super-long flag.
            if(mode >= SCREEN_MODE_FLEXIBLE) {
                game_h = user_ratio * game_w;
                is_super_long_screen = user_ratio >= design_ratio_super_long;
            }

            display_scale = user_w / game_w;
        } else {
            // The screen is wider than the design. A tablet widens the game area to fill it: a
            // 1536x2048 screen gives ratio 1.333 and game width 1136 / 1.333 = 852. Otherwise the
            // width stays 640 and side margins appear.
            if(tablet) {
                game_w = game_h / user_ratio;
            }

            // Example: 2048 / 1136 = 1.803. The non-tablet display width is then 640 * 1.803 =
            // 1154, which leaves (1536 - 1154) / 2 = 191 pixels on each side.
            display_scale = user_h / game_h;
        }

        if(is_landscape) {
            // 横向きの場合は幅と高さを入れ替え
            float temp = user_w; user_w = user_h; user_h = temp;
            temp = game_w; game_w = game_h; game_h = temp;
        }

        System.out.println("CoffeeActivity: screen(" + user_w + "x" + user_h + ") design(" + design_w + "x" + design_h + ") game(" + game_w + "x" + game_h + ") landscape=" + is_landscape + " longscreen=" + is_long_screen + " superlong=" + is_super_long_screen + " scale=" + display_scale);

        // マージン設定
        screenWidth = user_w;
        screenHeight = user_h;

        // Example (INCH_4): 640 * 1.6875 = 1080 by 1136 * 1.6875 = 1917 pixels.
        displayWidth = game_w * display_scale;
        displayHeight = game_h * display_scale;

        // Centres the game area. Example: marginWidth (1080 - 1080) / 2 = 0 and marginHeight (2340
        // - 1917) / 2 = 211.5.
        marginWidth = (user_w - displayWidth) / 2.0f;
        marginHeight = (user_h - displayHeight) / 2.0f;
        // On super-long screens the margin moves down another 50 design units. Example (FLEXIBLE):
        // 0 + 1.6875 * 50 = 84.4 pixels.
        if(is_super_long_screen) {
            marginHeight += display_scale * 50.0f;
        }

        scaleMaster = display_scale;

        isLongScreen = is_long_screen;
        isSuperLongScreen = is_super_long_screen;

        // Worked out from the screen-size class of the system configuration. It does not depend on
        // the tablet argument, which only changes the layout math above.
        isTablet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && (instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        System.out.println("CoffeeActivity: display(" + displayWidth + "x" + displayHeight + ") margin(" + marginWidth + "x" + marginHeight + ") tablet=" + isTablet);
    }

    static public void InitRewardAd(boolean request_permission) {
    }

    static public boolean IsEnableRewardAd() {
        return true;
    }

    /**
     * Returns the locale's language code, or "" when the configuration has no locale.
     */
    static public String GetLanguage() {
        Locale locale = instance.getResources().getConfiguration().locale;
        if(locale == null) {
            return "";
        }
        return locale.getLanguage();
    }

    static public String GetModelName() {
        return Build.MODEL;
    }

    static public String GetOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reports false only when a connectivity manager exists and there is no connected active
     * network. If the manager is unavailable, it reports true.
     */
    static public boolean IsNetworked() {
        ConnectivityManager conMgr = (ConnectivityManager)instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(conMgr != null) {
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if(activeNetwork == null || !activeNetwork.isConnected()) {
                return false;
            }
        }
        return true;
    }

    // URLを開く
    static public void OpenURL(String url_scheme) {
        System.out.println("java OpenURL(" + url_scheme + ")");
        // Any exception, such as no app being able to handle the URI, is caught and ignored.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url_scheme));
            instance.startActivity(intent);
        } catch(Exception e) {
        }
    }

    // シェアダイアログ
    static public void ShareWithText(String text) {
        System.out.println("java ShareWithText()");
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            instance.startActivity(Intent.createChooser(intent, "Share to"));
        } catch(Exception e) {
        }
    }

    // シェアダイアログ
    static public void ShareWithImage(String text, String filepath) {
        System.out.println("java ShareWithImage(filepath=" + filepath + ")");
        try {
            Uri uri = null;
            // From Android N on, the file is shared through FileProvider under the package name
            // plus ".fileprovider". The authority has to match a provider registered for that
            // name, or getUriForFile throws and the share is skipped.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(filepath);
                uri = FileProvider.getUriForFile(instance, instance.getPackageName() + ".fileprovider", file);
            } else {
                File file = new File(filepath);
                // Older versions share a plain file URI after making the file world-readable. If
                // that fails, uri stays null and nothing is shared.
                if(file.setReadable(true, false))
                    uri = Uri.fromFile(file);
            }

            if(uri == null) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is image/png whatever the file actually contains.
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            instance.startActivity(Intent.createChooser(intent, "Share to"));
        } catch(Exception e) {
        }
    }

    // アプリのインストール確認
    static public boolean IsInstalled(String package_name) {
        // An empty name counts as not installed without a package lookup.
        if(package_name.equals("")) {
            return false;
        }
        try {
            // The lookup throws NameNotFoundException when the package is absent, and that maps to
            // false.
            instance.getPackageManager().getApplicationInfo(package_name, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    // 外部アプリ起動
    static public void ExecApp(String package_name) {
        if(package_name.equals("")) {
            return;
        }
        try {
            // The lookup can return null when the package has no launchable activity. Any
            // exception from starting it is swallowed.
            Intent intent = instance.getPackageManager().getLaunchIntentForPackage(package_name);
            instance.startActivity(intent);
        } catch(Exception e) {
        }
    }

    static public void CopyToClipboard(String label, String str) {
        System.out.println("java CopyToClipboard(" + label + "," + str + ")");
        // The values are stored on the instance and read inside the posted runnable, because the
        // clipboard is set on the main thread.
        instance.clipboardLabel = label;
        instance.clipboardText = str;
        instance.mHandler.post(new Runnable() {
            public void run() {
                ClipboardManager cbm = (ClipboardManager)instance.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cbm != null)
                    cbm.setPrimaryClip(ClipData.newPlainText(instance.clipboardLabel, instance.clipboardText));
            }
        });
    }

    static public void ShowAD(int disp_type) {
        System.out.println("java ShowAD(" + disp_type + ")");
        // The flag is updated right away on the caller's thread, so a banner created later still
        // starts visible. Auto-refresh restarts only when the view was not already visible, so
        // repeated calls do not restart it.
        if(disp_type == AD_BANNER_TYPE_TOP || disp_type == AD_BANNER_TYPE_BOTTOM) {
            flagShowingBannerAds = true;
            instance.mHandler.post(new Runnable() {
                public void run() {
                    if(instance.applovinBanner != null) {
                        if (instance.applovinBanner.getVisibility() != View.VISIBLE) {
                            instance.applovinBanner.setVisibility(View.VISIBLE);
                            instance.applovinBanner.startAutoRefresh();
                        }
                    }
                }
            });
        } else if(disp_type == AD_BANNER_TYPE_RECTANGLE) {
            instance.mHandler.post(new Runnable() {
                public void run() {
                    if(instance.applovinRectangle != null) {
                        if (instance.applovinRectangle.getVisibility() != View.VISIBLE) {
                            instance.applovinRectangle.setVisibility(View.VISIBLE);
                            instance.applovinRectangle.startAutoRefresh();
                        }
                    }
                }
            });
        }
    }

    static public void HideAD(int disp_type) {
        System.out.println("java HideAD(" + disp_type + ")");
        // Mirrors ShowAD. The flag clears immediately, and a visible view is hidden with
        // auto-refresh paused.
        if(disp_type == AD_BANNER_TYPE_TOP || disp_type == AD_BANNER_TYPE_BOTTOM) {
            flagShowingBannerAds = false;
            instance.mHandler.post(new Runnable() {
                public void run() {
                    if(instance.applovinBanner != null) {
                        if (instance.applovinBanner.getVisibility() != View.GONE) {
                            instance.applovinBanner.setVisibility(View.GONE);
                            instance.applovinBanner.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                            instance.applovinBanner.stopAutoRefresh();
                        }
                    }
                }
            });
        } else if(disp_type == AD_BANNER_TYPE_RECTANGLE) {
            instance.mHandler.post(new Runnable() {
                public void run() {
                    if(instance.applovinRectangle != null) {
                        if (instance.applovinRectangle.getVisibility() != View.GONE) {
                            instance.applovinRectangle.setVisibility(View.GONE);
                            instance.applovinRectangle.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                            instance.applovinRectangle.stopAutoRefresh();
                        }
                    }
                }
            });
        }
    }

    static public void LoadDisplayAd(int disp_type) {
        System.out.println("java LoadDisplayAd(" + disp_type + ")");
        // Does nothing until the interstitial exists, which happens 1 s after SDK init. A unit
        // that is already ready is not reloaded.
        if(disp_type == AD_DISPLAY_TYPE_APPLOVIN) {
            if(instance.applovinInterstitialAd != null) {
                if (!instance.applovinInterstitialAd.isReady()) {
                    instance.applovinInterstitialAd.loadAd();
                }
            }
        }
    }

    static public boolean CheckDisplayAd(int disp_type) {
        System.out.println("java CheckDisplayAd(" + disp_type + ")");
        // Returns false for codes other than ADMOB and APPLOVIN, and while the interstitial has
        // not been created.
        if(disp_type == AD_DISPLAY_TYPE_ADMOB || disp_type == AD_DISPLAY_TYPE_APPLOVIN) {
            if(instance.applovinInterstitialAd != null) {
                return instance.applovinInterstitialAd.isReady();
            }
        }
        return false;
    }

    static public void ShowDisplayAd(int disp_type) {
        System.out.println("java ShowDisplayAd(" + disp_type + ")");
        if(disp_type == AD_DISPLAY_TYPE_APPLOVIN) {
            if(instance.applovinInterstitialAd != null) {
                // Shows only a unit that is ready. The native side is expected to poll
                // CheckDisplayAd and call LoadDisplayAd again.
                if (instance.applovinInterstitialAd.isReady()) {
                    instance.applovinInterstitialAd.showAd();
                }
            }
        }
    }

    static public void LoadRewardAd(int type, String placement) {
        System.out.println("java LoadRewardAd(" + type + "," + placement + ")");
        // createAds_units also calls this for the initial load of each placement. Unknown
        // placements are ignored.
        if(type == AD_REWARD_TYPE_APPLOVIN) {
            MaxRewardedAd applovinRewardedAd = instance.applovinRewardedAds.get(placement);
            if(applovinRewardedAd != null) {
                if (!applovinRewardedAd.isReady()) {
                    applovinRewardedAd.loadAd();
                }
            }
        }
    }

    static public boolean CheckRewardAd(int type, String placement) {
        System.out.println("java CheckRewardAd(" + type + "," + placement + ")");
        if(type == AD_REWARD_TYPE_APPLOVIN) {
            // Returns false for an unknown placement, including every placement after removeAds
            // has cleared the map.
            MaxRewardedAd applovinRewardedAd = instance.applovinRewardedAds.get(placement);
            if(applovinRewardedAd != null) {
                return applovinRewardedAd.isReady();
            }
        }
        return false;
    }

    static public void ShowRewardAd(int type, String placement) {
        System.out.println("java ShowRewardAd(" + type + "," + placement + ")");
        if(type == AD_REWARD_TYPE_APPLOVIN) {
            MaxRewardedAd applovinRewardedAd = instance.applovinRewardedAds.get(placement);
            if(applovinRewardedAd != null) {
                // Shows only a unit that is ready. When a reward is earned, onUserRewarded reports
                // it to native code.
                if (applovinRewardedAd.isReady()) {
                    applovinRewardedAd.showAd();
                }
            }
        }
    }

    static public boolean IsLoginedLeaderBoard() {
        System.out.println("java IsLoginedLeaderBoard()");
        // Every game-service entry point does nothing, or returns false, when the unit has not
        // been created.
        if(instance.googlePlayService != null) return instance.googlePlayService.isLoginedLeaderBoard();
        return false;
    }
    static public void LoginLeaderBoard() {
        System.out.println("java LoginLeaderBoard()");
        if(instance.googlePlayService != null) instance.googlePlayService.loginLeaderBoard();
    }
    static public void ShowLeaderBoard(String board_id) {
        System.out.println("java ShowLeaderBoard(" + board_id + ")");
        if(instance.googlePlayService != null) instance.googlePlayService.showLeaderBoard(board_id);
    }
    static public void SendScore(String board_id, int score) {
        System.out.println("java SendScore(" + board_id + ", " + score + ")");
        // SendScore calls the unit's immediate method, while AddScore calls its sync method.
        if(instance.googlePlayService != null) instance.googlePlayService.sendScoreImmediate(board_id, score);
    }
    static public void ResetScores() {
        // Only logs, like SendScores, ResetAchievements and SendAchievements.
        System.out.println("java ResetScores()");
    }
    static public void AddScore(String board_id, int score) {
        System.out.println("java AddScore(" + board_id + ", " + score + ")");
        if(instance.googlePlayService != null) instance.googlePlayService.sendScoreSync(board_id, score);
    }
    static public void SendScores() {
        System.out.println("java SendScores()");
    }
    static public boolean IsLoginedAchievement() {
        System.out.println("java IsLoginedAchievement()");
        if(instance.googlePlayService != null) return instance.googlePlayService.isLoginedAchievement();
        return false;
    }
    static public void LoginAchievement() {
        System.out.println("java LoginAchievement()");
        if(instance.googlePlayService != null) instance.googlePlayService.loginAchievement();
    }
    static public void ShowAchievement() {
        System.out.println("java ShowAchievement()");
        if(instance.googlePlayService != null) instance.googlePlayService.showAchievement();
    }
    static public void SendAchievement(String achievement_id, int progress) {
        System.out.println("java SendAchievement(" + achievement_id + ", " + progress + ")");
        if(instance.googlePlayService != null) instance.googlePlayService.sendAchievementImmediate(achievement_id, progress);
    }
    static public void ResetAchievements() {
        System.out.println("java ResetAchievements()");
    }
    static public void AddAchievements(String achievement_id, int progress) {
        System.out.println("java AddAchievements(" + achievement_id + ", " + progress + ")");
        if(instance.googlePlayService != null) instance.googlePlayService.sendAchievementSync(achievement_id, progress);
    }
    static public void SendAchievements() {
        System.out.println("java SendAchievements()");
    }
    static public void PurchaseRegister() {
        System.out.println("java PurchaseRegister()");
        // Each purchase entry point returns early when the store manager has not been created in
        // initCustom.
        if(instance.storeManager == null) return;
        instance.storeManager.startBillingConnection();
    }
    static public void PurchaseUnregister() {
        System.out.println("java PurchaseUnregister()");
        if(instance.storeManager == null) return;
        instance.storeManager.terminateBillingConnection();
    }
    static public void PurchaseFetch(String[] id_list, int[] consumable_list) {
        System.out.println("java PurchaseFetch()");
        if(instance.storeManager == null) return;
        instance.storeManager.queryProductDetails(id_list, consumable_list);
    }
    static public void PurchaseRefresh() {
        System.out.println("java PurchaseRefresh()");
        if(instance.storeManager == null) return;
        instance.storeManager.queryPurchases();
    }
    static public void PurchaseBuy(String id) {
        System.out.println("java PurchaseBuy(" + id + ")");
        if(instance.storeManager == null) return;
        instance.storeManager.launchBillingFlow(id);
    }
    static public void PurchaseRestore() {
        System.out.println("java PurchaseRestore()");
        if(instance.storeManager == null) return;
        instance.storeManager.queryPurchasesForRestore();
    }

    /**
     * Registers the "default" channel on Android O and later. Creating a channel with an existing
     * id does not add a duplicate, so running this on every launch is fine.
     */
    private void createNotificationChannel() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel("default", "default", importance);
                channel.setDescription("default");
                channel.canShowBadge();
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManagerCompat nm = NotificationManagerCompat.from(instance);
                if (nm != null) {
                    nm.createNotificationChannel(channel);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the broadcast that delivers a local notification. The request code is the
     * notification id, so the same id always maps to the same PendingIntent. Intent matching
     * ignores extras, which is why RemoveLocalPush can rebuild it with an empty message and cancel
     * it.
     */
    private static PendingIntent getPendingIntent(String message, int id) {
        try {
            Intent intent = new Intent(instance, LocalNotificationReceiver.class);
            intent.setAction(instance.getPackageName() + ".ACTION_LOCAL_PUSH");
            intent.putExtra("notification_id", id);
            intent.putExtra("message", message);
            return PendingIntent.getBroadcast(instance, id, intent, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Schedules a wake-up alarm the given number of seconds from now. For example, 3600 fires one
     * hour later. An empty message is ignored. Setting an alarm with a matching PendingIntent
     * replaces any earlier alarm for that id.
     */
    static public void RegistLocalPush(String message, int second, int id) {
        if(message.equals("")) {
            return;
        }
        try {
            PendingIntent intent = getPendingIntent(message, id);
            if(intent == null) return;

            Calendar calendar = Calendar.getInstance();
            if(calendar == null) return;

            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.SECOND, second);

            AlarmManager alarm = (AlarmManager)instance.getSystemService(Context.ALARM_SERVICE);
            if(alarm != null) alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
        } catch (Exception e) {
        }
    }

    static public void RemoveLocalPush(int id) {
        try {
            AlarmManager alarm = (AlarmManager)instance.getSystemService(Context.ALARM_SERVICE);
            if(alarm != null) {
                // Cancels the pending alarm, the PendingIntent itself, and any notification
                // already posted under the same id.
                PendingIntent intent = getPendingIntent("", id);
                if (intent != null) {
                    alarm.cancel(intent);
                    intent.cancel();
                }
            }
            NotificationManagerCompat nm = NotificationManagerCompat.from(instance);
            if(nm != null) {
                nm.cancel(id);
            }
        } catch(Exception e) {
        }
    }

    /**
     * Cancels alarms for every id from id_min to id_max inclusive; for example, 1 to 3 cancels
     * three alarms. It then clears all of the app's posted notifications, not only those in the
     * range.
     */
    static public void RemoveLocalPush(int id_min, int id_max) {
        try {
            AlarmManager alarm = (AlarmManager)instance.getSystemService(Context.ALARM_SERVICE);
            if(alarm != null) {
                for (int i = id_min; i <= id_max; ++i) {
                    PendingIntent intent = getPendingIntent("", i);
                    if (intent != null) {
                        alarm.cancel(intent);
                        intent.cancel();
                    }
                }
            }
            NotificationManagerCompat nm = NotificationManagerCompat.from(instance);
            if(nm != null) {
                nm.cancelAll();
            }
        } catch(Exception e) {
        }
    }

    static public void ShowReviewAlert() {
        System.out.println("java ShowReviewAlert()");
        // Runs in two steps: it requests review info and then launches the flow with it. If the
        // request fails, nothing is shown and no error is reported.
        final ReviewManager manager = ReviewManagerFactory.create(instance);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(instance, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // 処理なし
                        }
                    });
                }
            }
        });
    }

    //----------------------------------------------------------------
    // sdk implementation
    //----------------------------------------------------------------

    public boolean canRequestAds() {
        // Stays false until checkUmpImpl has fetched the consent information.
        if(consentInformation == null) {
            return false;
        }
        return consentInformation.canRequestAds();
    }

    /**
     * Fetches consent status, shows the consent form if one is needed, and leads to doneUmp once
     * ads may be requested. testmode forces a debug region and test device, and reset clears
     * stored consent only in test mode.
     */
    private void checkUmpImpl(boolean testmode, boolean reset, String device_id) {
        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        if(testmode) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(device_id)
                    .build();
            parameters = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(debugSettings)
                    .build();
        }

        // Stored on the instance so that canRequestAds and IsCustomUMP can read it later.
        consentInformation = UserMessagingPlatform.getConsentInformation(instance);

        if(testmode) {
            if(reset) {
                consentInformation.reset();
            }
        }

        // 同意情報の更新をリクエスト
        consentInformation.requestConsentInfoUpdate(
                instance,
                parameters,
                () -> {
                    // Runs after a successful update. It shows the form when required, and once
                    // the form closes without an error it moves on only if ads are now allowed.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(instance, formError -> {
                        if(formError != null) {
                            return;
                        }
                        if(consentInformation.canRequestAds()) {
                            checkUmpImplDone();
                        }
                    });
                },
                formError -> {
                }
        );

        // Covers the case where consent stored from an earlier session already allows ads, without
        // waiting for the update. If the callback path also gets there, isDoneUmpCalled stops
        // doneUmp from running twice.
        if(consentInformation.canRequestAds()) {
            checkUmpImplDone();
        }
    }

    private void checkUmpImplDone() {
        // getAndSet returns the old value, so only the first caller gets past this check.
        if (isDoneUmpCalled.getAndSet(true)) {
            return;
        }
        doneUmp();
    }

    static public void CheckUMP() {
        if(instance == null) {
            return;
        }

        // Does nothing before onCreate has set the instance.
        instance.checkUmpImpl(false, false, null);
    }

    static public boolean IsCustomUMP() {
        if(instance.consentInformation == null) {
            return false;
        }
        // True only when the consent information reports that a privacy-options entry point is
        // required.
        return instance.consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    static public void CustomUMP() {
        if(!IsCustomUMP()) {
            return;
        }
        // Calls doneUmp directly, without isDoneUmpCalled, so every successful change of choices
        // tears ads down and rebuilds them if allowed.
        UserMessagingPlatform.showPrivacyOptionsForm(instance, formError -> {
            if(formError != null) {
                return;
            }
            instance.doneUmp();
        });
    }

    public void checkUmpWithTestMode(boolean reset, String device_id) {
        // Goes through the same path as CheckUMP, using the debug region and the given test device
        // id.
        checkUmpImpl(true, reset, device_id);
    }

    static public void CreateAds() {
        System.out.println("java CreateAds()");
        instance.createAds();
    }

    static public void RemoveAds() {
        System.out.println("java RemoveAds()");
        instance.removeAds();
    }

    private void createAppLovinRewardedAd(String placement, String id) {
        // Sets this activity as the unit's listener and stores the unit under the placement. A
        // later call with the same placement replaces the earlier map entry.
        MaxRewardedAd applovinRewardedAd = MaxRewardedAd.getInstance(id, this);
        if(applovinRewardedAd != null) {
            applovinRewardedAd.setListener(this);
            applovinRewardedAds.put(placement, applovinRewardedAd);
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public void onAdLoadFailed(String placement, MaxError maxError) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {
    }

    @Override
    public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
        // The callback does not pass on which placement paid out, so every rewarded unit triggers
        // the same native call.
        try {
            instance.rewardSuccess();
        } catch(Exception e) {
        }
    }

    /**
     * Implemented in native code from the library loaded in the static block.
     */
    private native void rewardSuccess();
}
