/*
 * Checks on a worker thread that a network is active and a fixed server URL answers with HTTP 200,
 * showing a progress dialog meanwhile. Only if that check passes does onPostExecute execute the
 * wrapped JSON task, which then runs its own pre, background and post steps. Otherwise an error
 * alert appears and the wrapped task never runs. The wrapped task must be fresh, since an
 * AsyncTask can execute only once.
 */
package net.dalvevio.projects.lehndorfwetter.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dalvevio.projects.lehndorfwetter.library.Common;
import net.dalvevio.projects.lehndorfwetter.library.Constants;

import org.json.JSONObject;

@SuppressWarnings("JavaDoc")
public final class NetCheckTask extends AsyncTask<String, String, Boolean> {
    private final Activity m_activity;
    private final ProgressDialog m_dialog;
    private final AsyncTask<String, String, JSONObject> m_postProcessTask;

    public NetCheckTask(Activity activity, AsyncTask<String, String, JSONObject> post) {
        super();
        m_activity = activity;
        m_dialog = new ProgressDialog(activity);
        m_postProcessTask = post;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        m_dialog.setMessage("Bitte warten");
        m_dialog.setTitle("Überprüfe Netzwerkverbindung...");
        m_dialog.setIndeterminate(false);
        // Cancelable lets the user close the dialog with back, but the check itself keeps running.
        m_dialog.setCancelable(true);
        m_dialog.show();
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        boolean reachable = false;
        ConnectivityManager cm = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressWarnings("ConstantConditions") NetworkInfo netInfo = cm.getActiveNetworkInfo();

        // Without an active, connected network the HTTP request is skipped and false is returned.
        if (netInfo != null && netInfo.isConnected()) {
            try {
                URL url = new URL("https://weather.example/tools/network/SRC/");
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setConnectTimeout(Constants.NET_CHECK_TASK_TIMEOUT);
                urlc.connect();
                // Only exactly 200 counts as reachable; for example 404 or 500 leave the result
                // false.
                if (urlc.getResponseCode() == 200) {
                    reachable = true;
                }
                // Closes the response stream and the socket.
                urlc.disconnect();
            } catch (IOException e) {
                // Timeouts and other I/O failures are logged and keep reachable false.
                Log.e("ERR/NetCheck", e.getMessage());
            }
        }
        return reachable;
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        m_dialog.dismiss();

        if (success) {
            // execute is called here on the UI thread, where AsyncTask requires it to be started.
            m_postProcessTask.execute();
        } else {
            Common.showAlert("Error", "Fehler beim Aufbau der Netzwerkverbindung", m_activity);
        }
    }
}
