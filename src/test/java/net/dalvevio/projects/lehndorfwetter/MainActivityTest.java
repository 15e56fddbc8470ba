/*
 * Tests for the main screen, each starting from a freshly launched app built in the @Before
 * method, so no test sees another's reloads or menu clicks. They read the activity's view and srl
 * fields directly to check the first page load and its web settings, the pull-to-refresh listener
 * and the three menu items.
 */
package net.dalvevio.projects.lehndorfwetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void start() throws ClassNotFoundException {
        main = (MainActivity) Start.launch();
    }

    @Test
    public void startLoadsTheSensorPageAndShowsTheHint() {
        // The first page the web view loads must be the sensor page, with JavaScript, pinch zoom
        // without on-screen buttons, and DOM storage enabled.
        assertEquals("https://weather.example/tools/sensor/sensor.php", shadowOf(main.view).getLastLoadedUrl());
        WebSettings settings = main.view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.getDomStorageEnabled());
        assertEquals("Runterziehen zum Aktualisieren", Start.snackbarText(main).toString());
    }

    @Test
    public void pullingDownReloadsAndStopsTheIndicator() {
        // Switched on first so that the final assertion proves the refresh listener turns the
        // indicator off.
        main.srl.setRefreshing(true);
        // SwipeRefreshLayout has no getter for its listener, so it is read from the private field
        // and called directly in place of a real swipe.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(main.srl, "mListener");
        listener.onRefresh();
        assertEquals(1, shadowOf(main.view).getReloadInvocations());
        assertFalse(main.srl.isRefreshing());
    }

    @Test
    public void aboutShowsAuthorAndVersion() {
        shadowOf(main).clickMenuItem(R.id.aboutBtn);
        // Advances the main looper by one second so that work the click posted has run before the
        // snackbar is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Autor: Jan Beispiel | Version: 1.0-testing", Start.snackbarText(main).toString());
    }

    @Test
    public void refreshReloadsThePage() {
        shadowOf(main).clickMenuItem(R.id.refreshBtn);
        assertEquals(1, shadowOf(main.view).getReloadInvocations());
        // The menu refresh must also leave the pull indicator off.
        assertFalse(main.srl.isRefreshing());
    }

    @Test
    public void errorOpensTheBugScreen() {
        shadowOf(main).clickMenuItem(R.id.errorBtn);
        // Only the target class of the started intent is checked; the bug screen itself is not
        // created here.
        assertEquals(BugActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
