/*
 * Launches the app the way a launcher does: asks the package manager for the package's launch
 * intent and builds whatever activity it names, so a change of launcher activity in the manifest
 * is followed without editing the tests. The other tests call launch and snackbarText; the start
 * test prints the loaded page, the snackbar text and the toolbar's menu titles.
 */
package net.dalvevio.projects.lehndorfwetter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's MAIN/LAUNCHER intent. Prints what
 * the screen then shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest has no MAIN/LAUNCHER activity, and the next line then
        // fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the named class is not an Activity, so a wrong manifest entry fails
        // here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static CharSequence snackbarText(Activity activity) {
        // The snackbar's text view exists only while a snackbar is shown; otherwise the lookup
        // gives null and the getText call throws.
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText();
    }

    @Test
    public void start() throws ClassNotFoundException {
        MainActivity main = (MainActivity) launch();
        System.out.println("Page: " + shadowOf(main.view).getLastLoadedUrl());
        System.out.println("Snackbar: " + snackbarText(main));
        // The menu is read from the support toolbar used as the action bar, after setup() has
        // built it.
        Menu menu = ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu: " + menu.getItem(i).getTitle());
        }
    }
}
