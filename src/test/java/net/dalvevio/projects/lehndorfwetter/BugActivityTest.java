/*
 * Robolectric tests for the bug-report screen, reached the way a person reaches it: launch the
 * app, then pick the error item in the main menu. The helpers open, text, send and alertMessage
 * drive that screen and read what it shows, and SendBugTest reuses them. The tests check the
 * header details, the back button and the form rule, under which a rejected report brings up the
 * check-failed alert while an accepted one instead opens a progress dialog for the network check.
 */
package net.dalvevio.projects.lehndorfwetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import net.dalvevio.projects.lehndorfwetter.library.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BugActivityTest {
    /**
     * Compared with equals, so any change to the app's wording fails every validation assertion
     * that uses it.
     */
    static final String CHECK_FAILED = "Bitte füllen Sie den Titel und die Fehlerbeschreibung aus!";

    /** The bug screen, opened from the main screen's menu as a person opens it. */
    static BugActivity open() throws ClassNotFoundException {
        MainActivity main = (MainActivity) Start.launch();
        shadowOf(main).clickMenuItem(R.id.errorBtn);
        // Builds the screen from the intent the main screen actually started, so it gets whatever
        // extras the menu click put in; setup() runs the lifecycle through resume so the views
        // exist.
        return Robolectric.buildActivity(BugActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static CharSequence text(BugActivity bug, int id) {
        return ((TextView) bug.findViewById(id)).getText();
    }

    /** Enters a title and a description and presses the send button. */
    static void send(BugActivity bug, String title, String description) {
        ((TextView) bug.findViewById(R.id.title)).setText(title);
        ((TextView) bug.findViewById(R.id.description_edit)).setText(description);
        bug.findViewById(R.id.bug_btn).performClick();
    }

    static CharSequence alertMessage() {
        // Reads only the newest alert, which is why the loop below resets the dialogs before each
        // send: a send that shows no alert then fails the test instead of passing on an earlier
        // message.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void showsAppAndDeviceUnderTheColouredActionBar() throws ClassNotFoundException {
        BugActivity bug = open();
        // The action bar container is a framework id, so it is looked up by name; the test then
        // reads the bar's private background field and requires the very same Drawable instance as
        // the constant, not just an equal colour.
        int barId = bug.getResources().getIdentifier("action_bar_container", "id", "android");
        View bar = bug.getWindow().getDecorView().findViewById(barId);
        assertSame(Constants.ACTION_BAR_COLOR_DEFAULT, ReflectionHelpers.getField(bar, "mBackground"));
        assertEquals("Lehndorfwetter-App", text(bug, R.id.author_name).toString());
        assertEquals("1.0-testing", text(bug, R.id.app_version_number).toString());
        assertEquals(Build.VERSION.RELEASE, text(bug, R.id.android_version_number).toString());
        // Built the same way as Common.getDeviceName, so the field must hold maker and model
        // joined by one space.
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, text(bug, R.id.device_name_field).toString());
    }

    @Test
    public void backClosesTheScreen() throws ClassNotFoundException {
        BugActivity bug = open();
        bug.findViewById(R.id.back_btn).performClick();
        // isFinishing only turns true once finish() has been called, which is what the back button
        // must do.
        assertTrue(bug.isFinishing());
    }

    @Test
    public void emptyReportShowsTheAlertAndSendsNothing() throws ClassNotFoundException {
        BugActivity bug = open();
        send(bug, "", "");
        assertEquals(CHECK_FAILED, alertMessage().toString());
        // One dialog in total means only the alert appeared and no progress dialog was opened, so
        // no network check began.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void titleAndDescriptionNeedTwoLettersInARowAndATitleUnder100Characters() throws ClassNotFoundException {
        BugActivity bug = open();
        // Each pair breaks one rule: an empty description, a title of digits, umlauts that don't
        // count as letters, a description with no two letters side by side, and a 100-character
        // title; 99 characters passes below.
        String[][] bad = {{"Titel", ""}, {"12", "Beschreibung"}, {"äö", "Beschreibung"}, {"Titel", "a1 b2 äö"},
                {"a".repeat(100), "Beschreibung"}};
        for (String[] report : bad) {
            ShadowDialog.reset();
            send(bug, report[0], report[1]);
            // The message names the failing pair, so a failure shows which case was let through.
            assertEquals(report[0] + "/" + report[1], CHECK_FAILED, alertMessage().toString());
        }
        // A line break inside the description is accepted; the title is one character under the
        // limit.
        send(bug, "a".repeat(99), "Seite lädt\nnicht");
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(check instanceof ProgressDialog);
        // This title shows that a valid report moves on to the network check rather than being
        // sent at once.
        assertEquals("Überprüfe Netzwerkverbindung...", shadowOf(check).getTitle().toString());
    }
}
