/*
 * Robolectric test that HtmlText turns a font tag into a colour span over the tagged text, while
 * the plain word after it keeps its spelling.
 */
package com.bravatro.kiwi.view.html;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlTextTest {

    @Test
    public void fontTagsColourTheirTextAndTheWordsStayAsWritten() {
        HtmlText view = new HtmlText(RuntimeEnvironment.getApplication());
        view.setHtmlText("<font color=\"#FF0000\">fontaine</font> font");
        assertEquals("fontaine font", view.getText().toString().trim());
        // The span over the first 8 characters, the length of "fontaine", must carry #FF0000 as
        // the opaque ARGB value 0xFFFF0000.
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, 8, ForegroundColorSpan.class);
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());
    }
}
