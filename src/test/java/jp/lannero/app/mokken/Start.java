/*
 * Runs the mokken activity through create, start, resume, pause, stop and destroy under
 * Robolectric, passing if no step throws.
 */
package jp.lannero.app.mokken;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts mokken as Android does, with Robolectric as the host. Run with: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() {
        ActivityController<mokken> controller = Robolectric.buildActivity(mokken.class).create().start().resume();
        // Runs the tasks startup posted to the main looper, so their callbacks also happen before
        // teardown.
        shadowOf(getMainLooper()).idle();
        controller.pause().stop().destroy();
    }
}
