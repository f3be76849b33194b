/*
 * Launches mokken under Robolectric and checks its static bridge methods through the framework's
 * shadows: window setup, display scaling, device facts, the intents it starts, the clipboard and
 * the in-app review request. Display scaling is read back from static float fields by reflection,
 * since SetDisplay returns nothing.
 */
package jp.lannero.app.mokken;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.NotificationManagerCompat;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MokkenTest {
    private mokken activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(mokken.class).setup().get();
    }

    static float staticFloat(String name) throws Exception {
        // The private static field is read by reflection with a null receiver.
        Field field = mokken.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(null);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchIsFullScreenWithOverlayAboveGlViewAndDefaultChannel() {
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // There are two children: the first wraps the Cocos2dxGLSurfaceView, and the second is the
        // overlay FrameLayout that ads are added to.
        assertEquals(2, content.getChildCount());
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof FrameLayout);
        assertNotNull(NotificationManagerCompat.from(activity).getNotificationChannel("default"));
    }

    private static void setDisplay(String qualifiers, int design_w, int design_h, int mode, boolean tablet) {
        // Created only: the GL view is not laid out, so SetDisplay measures the whole display.
        RuntimeEnvironment.setQualifiers(qualifiers + "-mdpi");
        Robolectric.buildActivity(mokken.class).create();
        mokken.SetDisplay(design_w, design_h, mode, tablet);
    }

    @Test
    public void setDisplayLetterboxesATallScreen() throws Exception {
        // The comments' case: a 1080x2400 screen, a 640x960 design, INCH_3_5.
        setDisplay("w1080dp-h2400dp", 640, 960, 0, false);
        // The width decides: 1080 / 640 = 1.6875, so the design's 960 becomes 1620. The spare
        // (2400 - 1620) / 2 = 390 goes above and below, and none goes at the sides.
        assertEquals(1.6875f, staticFloat("scaleMaster"), 0.0001f);
        assertEquals(1620f, staticFloat("displayHeight"), 0.01f);
        assertEquals(390f, staticFloat("marginHeight"), 0.01f);
        assertEquals(0f, staticFloat("marginWidth"), 0.01f);
    }

    @Test
    public void setDisplayWideTabletAndFlexibleSuperLongScreens() throws Exception {
        // A 1536x2048 screen and a 640x1136 design: the long side sets the scale, 2048 / 1136.
        setDisplay("w1536dp-h2048dp", 640, 1136, 1, false);
        assertEquals(1.803f, staticFloat("scaleMaster"), 0.001f);
        // 640 × 1.803 ≈ 1153.8 wide, leaving (1536 - 1153.8) / 2 ≈ 191.1 on each side.
        assertEquals(191.1f, staticFloat("marginWidth"), 0.1f);
        setDisplay("w1536dp-h2048dp", 640, 1136, 1, true);
        // With the tablet flag set, the same screen gets no side margin.
        assertEquals(0f, staticFloat("marginWidth"), 0.01f);
        // FLEXIBLE on 1080x2400 fills the screen and pushes content down 50 design units.
        setDisplay("w1080dp-h2400dp", 640, 1136, 2, false);
        assertEquals(2400f, staticFloat("displayHeight"), 0.1f);
        // 50 design units at 1080 / 640 = 1.6875 give 84.375 pixels.
        assertEquals(84.375f, staticFloat("marginHeight"), 0.01f);
        // A landscape design is worked out in portrait terms and swapped back.
        setDisplay("w2400dp-h1080dp", 960, 640, 0, false);
        assertEquals(1620f, staticFloat("displayWidth"), 0.01f);
        // These are the tall case's numbers with width and height exchanged: 1620 wide and 390 at
        // each side.
        assertEquals(390f, staticFloat("marginWidth"), 0.01f);
    }

    @Test
    public void deviceFacts() {
        // The expected values are those of Robolectric's emulated device; clearing the active
        // network makes IsNetworked false.
        assertEquals("en", mokken.GetLanguage());
        assertNotNull(mokken.GetModelName());
        assertEquals("15", mokken.GetOSVersion());
        assertTrue(mokken.IsNetworked());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(mokken.IsNetworked());
    }

    @Test
    public void openUrlViewsIt() {
        mokken.OpenURL("https://example.com/mokken");
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/mokken"), intent.getData());
    }

    @Test
    public void shareWithTextOffersAChooser() {
        mokken.ShareWithText("hello");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithImageSharesThroughTheFileProvider() throws Exception {
        File file = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        mokken.ShareWithImage("look", file.getPath());
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        // The expected URI shows that the file under getFilesDir is shared under the authority
        // "<package>.fileprovider" with the path name "files".
        assertEquals(Uri.parse("content://jp.lannero.app.mokken.fileprovider/files/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void otherApps() {
        // An empty or absent package name reports not installed, and ExecApp then starts nothing.
        assertFalse(mokken.IsInstalled(""));
        assertFalse(mokken.IsInstalled("jp.example.absent"));
        assertTrue(mokken.IsInstalled(activity.getPackageName()));
        mokken.ExecApp("");
        mokken.ExecApp("jp.example.absent");
        assertNull(nextStarted());
        mokken.ExecApp(activity.getPackageName());
        // Launching the app's own package resolves to its launcher activity, mokken.
        assertEquals(mokken.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void copyToClipboard() {
        mokken.CopyToClipboard("code", "ABC123");
        // Idled first, because the clip is only expected once queued main-looper work has run.
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("ABC123", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void reviewRequestReachesThePlayStore() throws Exception {
        mokken.ShowReviewAlert();
        // Play Core binds its service from a thread of its own.
        ShadowApplication application = shadowOf(activity.getApplication());
        // Polls for up to 50 × 100 ms, about 5 s of real time, for the binding to appear.
        for(int i = 0; i < 50 && application.getBoundServiceConnections().isEmpty(); i++) {
            Thread.sleep(100);
        }
        Intent bound = application.getNextStartedService();
        // The action and package identify the Play Store's in-app review service.
        assertEquals("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE", bound.getAction());
        assertEquals("com.android.vending", bound.getPackage());
    }
}
