/*
 * Checks the web form screen. Each user type loads its own form URL, and after the page has
 * started a set number of times the activity finishes and sets the Hawk flag fat to true. An
 * unknown type shows a toast and loads nothing.
 */
package id.ac.ixvoto.pimnas31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: the web form, started with the USER_TYPE extra as FeedbackNewActivity sends it. */
@RunWith(RobolectricTestRunner.class)
public class GFormActivityTest {

    /**
     * Form address pattern, where %s takes the form id of each user type.
     */
    private static final String FORM = "https://docs.google.com/forms/d/e/%s/viewform";

    @Before
    public void setUp() {
        // Hawk is built because both the activity and the assertions read fat.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
    }

    @Test
    public void formIsDoneAfterItsPageStarts() {
        // mahasiswa needs five page starts and juri needs four.
        assertDoneAfter("mahasiswa", "1FAIpQLSfdpbuYRMVqiDfu23ZJvROg88Uzt5lEz4jW4m-SK7OrHV6tBw", 5);
        assertDoneAfter("juri", "1FAIpQLSd74FFA6zh4OSDUddkf-twsxMy0dQI5wPYMo15K7c6qm-7gsg", 4);
    }

    @Test
    public void unknownTypeToastsAndLoadsNothing() {
        GFormActivity activity = start("lo");
        assertEquals("No user type found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wv_form)).getLastLoadedUrl());
    }

    private void assertDoneAfter(String type, String formId, int starts) {
        // Reset because the mahasiswa run leaves fat true before the juri run.
        Hawk.put("fat", false);
        GFormActivity activity = start(type);
        WebView webView = activity.findViewById(R.id.wv_form);
        String url = String.format(FORM, formId);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calls onPageStarted starts - 1 times: with 5, the activity is still open after four
        // calls, and the fifth call finishes it.
        for (int i = 1; i < starts; i++) client.onPageStarted(webView, url, null);
        assertFalse(activity.isFinishing());
        assertFalse(Hawk.get("fat", false));
        client.onPageStarted(webView, url, null);
        assertTrue(activity.isFinishing());
        assertTrue(Hawk.get("fat", false));
    }

    private static GFormActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GFormActivity.class)
                .putExtra("USER_TYPE", type);
        return Robolectric.buildActivity(GFormActivity.class, intent).setup().get();
    }
}
