/*
 * Checks the auth about screen against a local test backend with nobody signed in: the version it
 * shows, the two clickable links inside the policy text, and the web pages they open. The links
 * are clicked through their spans rather than by touch.
 */
package k.i.w.i.m.setting.auth.aboutme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.app.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import k.i.w.i.m.assemble.R;
import k.i.w.i.m.assemble.activity.KiwiAboutMeAuthActivity;
import testing.Backend;

@RunWith(RobolectricTestRunner.class)
public class AboutMeTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void versionAndAgreementLinks() {
        KiwiAboutMeAuthActivity activity = Robolectric.buildActivity(KiwiAboutMeAuthActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) activity.findViewById(R.id.tv_current_version)).getText().toString());

        TextView links = activity.findViewById(R.id.tv_user_privacy_policy);
        Spanned text = (Spanned) links.getText();
        // The asserts take span 0 as the user agreement and span 1 as the privacy policy, checked
        // by the text that each one covers.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("用户协议", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("隐私政策", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        // Calling onClick on the span with the text view is the same call a tap on the linked text
        // would make.
        spans[0].onClick(links);
        Intent agree = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agree.getComponent().getClassName());
        // Both pages open in WebActivity at the server's base URL plus a fixed path.
        assertEquals(server.baseUrl() + "/m/product_channels/agree", agree.getStringExtra(WebActivity.URL));
        spans[1].onClick(links);
        assertEquals(server.baseUrl() + "/m/product_channels/privacy", shadowOf(activity).getNextStartedActivity().getStringExtra(WebActivity.URL));
    }
}
