/*
 * Base activity that colors the action bar in onCreate and supplies helpers that throw
 * NullPointerException instead of returning null, plus a click listener that finishes the
 * activity.
 */
package net.dalvevio.projects.lehndorfwetter.core;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.dalvevio.projects.lehndorfwetter.library.Constants;

public class SRCActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a theme that has no action bar, getActionBar gives null and onCreate fails here, so
        // subclasses need a theme with an action bar.
        ActionBar bar = getSafeActionBar();
        bar.setBackgroundDrawable(Constants.ACTION_BAR_COLOR_DEFAULT);
    }

    protected final ActionBar getSafeActionBar() {
        ActionBar bar =	getActionBar();
        if(bar == null) {
            throw new NullPointerException();
        }
        return bar;
    }

    /**
     * Throws when no view in the window currently has focus.
     */
    protected final View getSafeCurrentFocus() {
        View o = getCurrentFocus();
        if(o == null) {
            throw new NullPointerException();
        }
        return o;
    }

    @SuppressWarnings("SpellCheckingInspection")
    public final View.OnClickListener cancelActivityListener() {
        return new View.OnClickListener() {
            @Override
            public final void onClick(View v)
            {
                finish();
            }
        };
    }
}
