/*
 * Opens one of two fixed web forms in a WebView, chosen by the "USER_TYPE" intent extra, and
 * decides that the form is done by counting page starts. loadGform resets the counter before
 * loading. The WebViewClient increments it on each onPageStarted, and at the count set for the
 * user type it stores FEEDBACK_ALREADY_TAKE as true in Hawk and closes the activity.
 */
package id.ac.ixvoto.pimnas31;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;

import id.ac.ixvoto.pimnas31.db.Konstan;

public class GFormActivity extends AppCompatActivity {

    private WebView wvForm;
    private String USER_TYPE = "";
    /**
     * Counts onPageStarted calls since the last loadGform, including the form's own first load.
     */
    private int PAGE_STARTED_COUNT = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gform);

        USER_TYPE = getIntent().getStringExtra("USER_TYPE");
        initWvForm();
        loadGform(USER_TYPE);
    }

    private void loadGform(String userType) {
        PAGE_STARTED_COUNT = 0;
        // Any extra other than "mahasiswa" or "juri", including a missing one, loads nothing and
        // only shows a toast.
        if ("mahasiswa".equals(userType)) {
            wvForm.loadUrl("https://docs.google.com/forms/d/e/1FAIpQLSfdpbuYRMVqiDfu23ZJvROg88Uzt5lEz4jW4m-SK7OrHV6tBw/viewform");
        } else if ("juri".equals(userType)) {
            wvForm.loadUrl("https://docs.google.com/forms/d/e/1FAIpQLSd74FFA6zh4OSDUddkf-twsxMy0dQI5wPYMo15K7c6qm-7gsg/viewform");
        } else {
            Toast.makeText(getApplicationContext(), "No user type found", Toast.LENGTH_SHORT).show();
        }
    }

    private void initWvForm() {
        wvForm = findViewById(R.id.wv_form);
        wvForm.getSettings().setJavaScriptEnabled(true);
        wvForm.getSettings().setBuiltInZoomControls(true);
        wvForm.setInitialScale(120);
        wvForm.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(".GFormActivity", "page started");
                PAGE_STARTED_COUNT++;

                // the form counts as submitted after a fixed number of page loads
                if (USER_TYPE.equals("mahasiswa")) {
                    // For mahasiswa the fifth page start ends the flow. The test is equality, so
                    // it can fire only once, and the activity is finishing at that point anyway.
                    if (PAGE_STARTED_COUNT == 5) {
                        Toast.makeText(getApplicationContext(), "Your data recorded.", Toast.LENGTH_SHORT).show();
                        Hawk.put(Konstan.FEEDBACK_ALREADY_TAKE, true);
                        finish();
                    }
                } else if (USER_TYPE.equals("juri")) {
                    if (PAGE_STARTED_COUNT == 4) {
                        Toast.makeText(getApplicationContext(), "Your data recorded.", Toast.LENGTH_SHORT).show();
                        Hawk.put(Konstan.FEEDBACK_ALREADY_TAKE, true);
                        finish();
                    }
                }
            }
        });
    }
}
