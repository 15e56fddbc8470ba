/*
 * End-to-end tests of sending a report through the network check to a TrackerStub HTTPS server on
 * loopback port 443, which stores reports in a temporary file. Each test opens the bug screen,
 * starts the tracker only when it needs one, sends, and idles the main looper so the tasks'
 * results reach the screen before the alert and the stored line are checked. The tracker is
 * stopped after each test so the next one can bind the same port again.
 */
package net.dalvevio.projects.lehndorfwetter;

import static net.dalvevio.projects.lehndorfwetter.BugActivityTest.alertMessage;
import static net.dalvevio.projects.lehndorfwetter.BugActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpsServer;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.TrackerStub;

@RunWith(RobolectricTestRunner.class)
public class SendBugTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Lives in the temporary folder and exists only after the tracker stores a report, which the
     * last test relies on.
     */
    private Path reports;
    private HttpsServer tracker;
    private BugActivity bug;

    @Before
    public void openTheBugScreen() throws Exception {
        // Each task's background work runs as it is handed on; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        reports = folder.getRoot().toPath().resolve("reports.txt");
        bug = BugActivityTest.open();
    }

    @After
    public void stopTheTracker() {
        if (tracker != null) {
            // Stops at once without waiting for open exchanges.
            tracker.stop(0);
        }
    }

    private void send(String title) {
        BugActivityTest.send(bug, title, "Seite lädt nicht");
        // Runs the result handlers the finished tasks posted to the main looper; without it no
        // alert would be shown yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportIsStoredEscapedAndTheFieldsAreCleared() throws Exception {
        tracker = TrackerStub.start(443, reports);
        send("It's \"broken\"");
        List<String> stored = Files.readAllLines(reports);
        assertEquals(1, stored.size());
        // The tracker stores the form body as sent, so the fields are checked as URL-encoded text
        // in their sent order.
        assertTrue(stored.get(0), stored.get(0).startsWith("tag=bugtracker&username=Lehndorfwetter-App&appversion=1.0-testing&"));
        // The title must arrive with a backslash before each quote, as Common.escapeSQLString
        // produces, then URL-encoded: It's "broken" becomes It\'s \"broken\" before encoding.
        assertTrue(stored.get(0), stored.get(0).contains("&bugtitle=" + URLEncoder.encode("It\\'s \\\"broken\\\"", "UTF-8") + "&"));
        // The fixed status fields close the body, each followed by an ampersand, the last one
        // included.
        assertTrue(stored.get(0), stored.get(0).endsWith("&status=Neu&solution=Offen&reproduce=Immer&errortype=Absturz&priority=Niedrig&"));
        assertEquals("Bug wurde erfolgreich gemeldet!", alertMessage().toString());
        assertEquals("", text(bug, R.id.title).toString());
        assertEquals("", text(bug, R.id.description_edit).toString());
    }

    @Test
    public void reportTheTrackerCannotStoreShowsTheSendError() throws Exception {
        // Passing the folder itself as the reports path makes the tracker's write fail, so it
        // answers with error 1.
        tracker = TrackerStub.start(443, folder.getRoot().toPath());
        send("Titel");
        assertEquals("Fehler beim Senden des Bugs", alertMessage().toString());
    }

    @Test
    public void failedNetworkCheckShowsTheAlertAndStoresNothing() throws Exception {
        // No tracker is running yet, so the check's request gets no answer.
        send("Titel");
        assertEquals("Fehler beim Aufbau der Netzwerkverbindung", alertMessage().toString());

        tracker = TrackerStub.start(443, reports);
        // With the tracker up but no active network, the check must still fail, and it fails
        // before any report is posted.
        shadowOf((ConnectivityManager) bug.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Clears the first alert so that the one read next comes from the second send.
        ShadowDialog.reset();
        send("Titel");
        assertEquals("Fehler beim Aufbau der Netzwerkverbindung", alertMessage().toString());
        // The file would exist after any stored report, so its absence proves nothing was posted.
        assertFalse(Files.exists(reports));
    }
}
