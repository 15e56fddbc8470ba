/*
 * Collects a bug report from a form and sends it to the server. onCreate binds the views,
 * pre-fills app name, app version, Android release and device name, and wires the send button. A
 * click validates title and description, then runs NetCheckTask, which executes a fresh ProcessBug
 * only when the server is reachable. ProcessBug reads and escapes every form value on the UI
 * thread before its worker thread calls getBugtracker, and its onPostExecute closes the progress
 * dialog and reports the JSON outcome. The view fields are shared between the activity and the
 * inner task, so onCreate must bind them before any click.
 */
package net.dalvevio.projects.lehndorfwetter;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.dalvevio.projects.lehndorfwetter.core.NetCheckTask;
import net.dalvevio.projects.lehndorfwetter.core.ProcessTask;
import net.dalvevio.projects.lehndorfwetter.core.SRCActivity;
import net.dalvevio.projects.lehndorfwetter.library.Common;
import net.dalvevio.projects.lehndorfwetter.library.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
@SuppressLint("SetTextI18n")
public final class BugActivity extends SRCActivity {
    private Button m_cancel;
    @SuppressWarnings("SpellCheckingInspection")
    private TextView m_viewName, m_viewVersion, m_viewAndroidVersion, m_inputModelName;

    private EditText m_inputTitle, m_inputDescription, m_inputResolve, m_inputInfo;

    private Spinner m_inputStatus, m_inputSolution, m_inputReproduce, m_inputErrorType, m_inputPriority;

    /**
     * View fields stay null from here until onCreate binds them; ProcessBug reads them later
     * through the enclosing instance.
     */
    public BugActivity() {
        m_cancel = null;
        m_viewName = m_viewVersion = m_viewAndroidVersion = m_inputModelName = null;
        m_inputTitle = m_inputDescription = m_inputResolve = m_inputInfo = null;
        m_inputStatus = m_inputSolution = m_inputReproduce = m_inputErrorType = m_inputPriority = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before the findViewById calls, or each lookup would return
        // null.
        setContentView(R.layout.activity_bug);

        m_cancel = findViewById(R.id.back_btn);
        m_viewName = findViewById(R.id.author_name);
        m_viewVersion = findViewById(R.id.app_version_number);
        m_viewAndroidVersion = findViewById(R.id.android_version_number);
        m_inputModelName = findViewById(R.id.device_name_field);
        m_inputTitle = findViewById(R.id.title);
        m_inputDescription = findViewById(R.id.description_edit);
        m_inputResolve = findViewById(R.id.way_to_solve_edit);
        m_inputInfo = findViewById(R.id.info_edit);
        m_inputStatus = findViewById(R.id.status_spinner);
        m_inputSolution = findViewById(R.id.solution_spinner);
        m_inputReproduce = findViewById(R.id.reproduce_spinner);
        m_inputErrorType = findViewById(R.id.error_type_spinner);
        m_inputPriority = findViewById(R.id.priority_spinner);

        m_cancel.setOnClickListener(cancelActivityListener());
        m_viewName.setText("Lehndorfwetter-App");

        try {
            // Flags 0 request no extra package data; only versionName is shown.
            m_viewVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the placeholder text is shown, and ProcessBug later sends
            // that same text as the version.
            Log.e("ERR/manifest", e.getMessage());
            m_viewVersion.setText("ERR: no version readable");
        }

        m_viewAndroidVersion.setText(Build.VERSION.RELEASE);
        m_inputModelName.setText(Common.getDeviceName());

        findViewById(R.id.bug_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts must contain two consecutive ASCII letters somewhere, so "ok 1"
                // passes but "a1 b2" or "äö" does not. A title of 100 or more characters is also
                // rejected, while 99 is still accepted.
                if(!Common.isMatch(m_inputDescription.getText().toString(), ".*[a-zA-Z]{2,}.*") ||
                        !Common.isMatch(m_inputTitle.getText().toString(), ".*[a-zA-Z]{2,}.*") ||
                        m_inputTitle.length() >= 100) {
                    Common.showAlert("Error", "Bitte füllen Sie den Titel und die Fehlerbeschreibung aus!", BugActivity.this);
                } else {
                    // A new ProcessBug is built per click because an AsyncTask can execute only
                    // once; NetCheckTask starts it after a successful reachability check.
                    new NetCheckTask(BugActivity.this, new ProcessBug()).execute();
                }
            }
        });
    }

    /**
     * Sends one report; its fields hold the escaped snapshot taken in onPreExecute, so
     * doInBackground never touches views.
     */
    private final class ProcessBug extends ProcessTask {
        @SuppressWarnings("SpellCheckingInspection")
        private String m_name, m_version, m_androidVersion, m_modelName,
                m_title, m_description, m_resolve, m_info, m_status, m_solution, m_reproduce,
                m_errorType, m_priority;

        public ProcessBug() {
            super(BugActivity.this);
            m_name = m_version = m_androidVersion = m_modelName = m_title = m_description = m_resolve = m_info =
                    m_status = m_solution = m_reproduce = m_errorType = m_priority = null;
        }

        @SuppressWarnings("SpellCheckingInspection")
        @Override
        protected final void onPreExecute() {
            // super.onPreExecute shows the progress dialog that onPostExecute dismisses.
            super.onPreExecute();
            m_name = Common.escapeSQLString(m_viewName.getText().toString());
            m_version = Common.escapeSQLString(m_viewVersion.getText().toString());
            m_androidVersion = Common.escapeSQLString(m_viewAndroidVersion.getText().toString());
            m_modelName = Common.escapeSQLString(m_inputModelName.getText().toString());
            m_title = Common.escapeSQLString(m_inputTitle.getText().toString());
            m_description = Common.escapeSQLString(m_inputDescription.getText().toString());
            m_resolve = Common.escapeSQLString(m_inputResolve.getText().toString());
            m_info = Common.escapeSQLString(m_inputInfo.getText().toString());
            // The text of each spinner's chosen entry is what gets sent.
            m_status = Common.escapeSQLString(m_inputStatus.getSelectedItem().toString());
            m_solution = Common.escapeSQLString(m_inputSolution.getSelectedItem().toString());
            m_reproduce = Common.escapeSQLString(m_inputReproduce.getSelectedItem().toString());
            m_errorType = Common.escapeSQLString(m_inputErrorType.getSelectedItem().toString());
            m_priority = Common.escapeSQLString(m_inputPriority.getSelectedItem().toString());
        }

        @SuppressWarnings("SpellCheckingInspection")
        @Override
        protected final JSONObject doInBackground(String... params) {
            // Runs on the worker thread and only passes the snapshot on; the returned JSONObject,
            // possibly null, goes to onPostExecute.
            return m_functions.getBugtracker(m_name, m_version, m_androidVersion, m_modelName, m_title,
                    m_description, m_resolve, m_info, m_status, m_solution, m_reproduce, m_errorType, m_priority);
        }

        @Override
        protected final void onPostExecute(JSONObject json) {
            // Dismissed first so every branch, including the JSONException path, leaves no dialog
            // open.
            m_dialog.dismiss();
            try {
                // JSONParser gives null for a reply that is not JSON. That reply, and one without
                // the "success" or "error" key, shows the send error.
                if (json != null && json.getString(Constants.KEY_SUCCESS) != null) {
                    // The error value must parse as an integer: "1" shows the failure alert, and
                    // any other number such as "0" counts as success.
                    if (Integer.parseInt(json.getString(Constants.KEY_ERROR)) == 1) {
                        Common.showAlert("Error", "Fehler beim Senden des Bugs", BugActivity.this);
                    } else {
                        Common.showAlert("Erfolg", "Bug wurde erfolgreich gemeldet!", BugActivity.this);
                        // clean EditTexts

                        m_inputDescription.setText("");
                        // Only text fields are cleared, including the pre-filled device name;
                        // spinner selections and the version views keep their values.
                        m_inputResolve.setText("");
                        m_inputInfo.setText("");
                        m_inputTitle.setText("");
                        m_inputModelName.setText("");
                    }
                } else {
                    Common.showAlert("Error", "Fehler beim Senden des Bugs", BugActivity.this);
                }
            } catch (JSONException e) {
                Log.e("ERR/JSON", e.getMessage());
                Common.showAlert("Error", "Fehler beim Senden des Bugs", BugActivity.this);
            }
        }
    }
}
