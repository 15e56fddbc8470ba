/*
 * Base for tasks that fetch JSON from the server: it creates a progress dialog and a UserFunctions
 * helper at construction and shows the dialog in onPreExecute. Subclasses call super.onPreExecute
 * to get the dialog and must dismiss m_dialog themselves when done, as BugActivity's task does.
 */
package net.dalvevio.projects.lehndorfwetter.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import net.dalvevio.projects.lehndorfwetter.library.UserFunctions;

import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
public abstract class ProcessTask extends AsyncTask<String, String, JSONObject> {
    protected final UserFunctions m_functions;
    protected final ProgressDialog m_dialog;
    private final String m_dialogMessage;

    public ProcessTask(Activity activity) {
        // Used by tasks that need no custom dialog message.
        this(activity, "Lade Daten...");
    }

    public ProcessTask(Activity activity, String msg) {
        super();
        m_dialog = new ProgressDialog(activity);
        m_dialogMessage = msg;
        m_functions = new UserFunctions(activity.getApplicationContext());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        m_dialog.setTitle("Verbinde zum Server");
        m_dialog.setMessage(m_dialogMessage);
        m_dialog.setIndeterminate(false);
        // Back closes the dialog but does not cancel the task.
        m_dialog.setCancelable(true);
        m_dialog.show();
    }
}
