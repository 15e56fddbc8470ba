/*
 * Shows a weather sensor web page in a WebView with JavaScript, pinch zoom without on-screen
 * buttons, and DOM storage. A swipe-down gesture and the refresh menu item both reload the page.
 * The about item shows a short snackbar, and the error item opens BugActivity for reporting a bug.
 */
package net.dalvevio.projects.lehndorfwetter;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends AppCompatActivity {
    SwipeRefreshLayout srl;
    WebView view;
    /**
     * Start page loaded once in onCreate; later refreshes reload whatever page the WebView
     * currently shows, since links also open inside it.
     */
    static final String URL = "https://weather.example/tools/sensor/sensor.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        srl = findViewById(R.id.swipeContainer);
        view = findViewById(R.id.webView);

        // Enable Javascript
        view.getSettings().setJavaScriptEnabled(true);

        // Enable Zoom
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setDisplayZoomControls(false);

        // Open links inside the WebView
        view.setWebViewClient(new WebViewClient());

        // Default URL
        view.loadUrl(URL);
        view.getSettings().setDomStorageEnabled(true);

        Snackbar.make(view, "Runterziehen zum Aktualisieren", Snackbar.LENGTH_LONG).show();

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload only starts loading, so the spinner is hidden at once rather than when
                // the page has finished.
                view.reload();
                srl.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            case R.id.aboutBtn:
                Snackbar.make(view, "Autor: Jan Beispiel | Version: 1.0-testing", Snackbar.LENGTH_LONG).show();

                return true;
            case R.id.refreshBtn:
                // The indicator is switched on and off in the same call, so it is hidden again
                // before the page has loaded.
                srl.setRefreshing(true);
                view.reload();
                srl.setRefreshing(false);
                return true;
            case R.id.errorBtn:
                startActivity(new Intent(MainActivity.this, BugActivity.class));
                return true;
            default:
                break;
        }

        // Unhandled items fall through to the superclass's default handling.
        return super.onOptionsItemSelected(item);
    }
}
