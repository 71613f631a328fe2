package k.i.w.i.m.person;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoLinearLayoutTest {

    /**
     * Three 100 px wide children in 220 px: two low ones on the first row, a tall one below. Each
     * child is centred in its row, the first one too.
     */
    private static void checkRows(ViewGroup layout) {
        Context context = RuntimeEnvironment.getApplication();
        int[] heights = {20, 30, 40};
        for (int height : heights) {
            layout.addView(new View(context), new ViewGroup.LayoutParams(100, height));
        }
        // Left open, as in a scroll view, the height is the rows' own.
        layout.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(70, layout.getMeasuredHeight());
        layout.layout(0, 0, 220, 70);
        assertEquals(5, layout.getChildAt(0).getTop());
        assertEquals(0, layout.getChildAt(1).getTop());
        assertEquals(30, layout.getChildAt(2).getTop());
        assertEquals(70, layout.getChildAt(2).getBottom());
    }

    @Test
    public void rowsAreAsTallAsTheirOwnChildren() {
        checkRows(new AutoLinearLayout(RuntimeEnvironment.getApplication()));
        checkRows(new k.i.w.i.m.person.auth.AutoLinearLayout(RuntimeEnvironment.getApplication()));
    }

    /** A first child wider than the row stays on the first row, where the height was measured. */
    private static void checkWideFirstChild(ViewGroup layout) {
        Context context = RuntimeEnvironment.getApplication();
        layout.addView(new View(context), new ViewGroup.LayoutParams(300, 20));
        layout.addView(new View(context), new ViewGroup.LayoutParams(100, 30));
        layout.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(50, layout.getMeasuredHeight());
        layout.layout(0, 0, 220, 50);
        assertEquals(0, layout.getChildAt(0).getTop());
        assertEquals(20, layout.getChildAt(1).getTop());
        assertEquals(50, layout.getChildAt(1).getBottom());
    }

    @Test
    public void firstChildWiderThanTheRowStaysOnTheFirstRow() {
        checkWideFirstChild(new AutoLinearLayout(RuntimeEnvironment.getApplication()));
        checkWideFirstChild(new k.i.w.i.m.person.auth.AutoLinearLayout(RuntimeEnvironment.getApplication()));
    }
}
