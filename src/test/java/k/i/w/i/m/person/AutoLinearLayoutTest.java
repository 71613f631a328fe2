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
     * Adds children of the given width and height pairs and lays them out in 220 px, the height left
     * open as in a scroll view, so that it is the rows' own.
     */
    private static void layOut(ViewGroup layout, int... sizes) {
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < sizes.length; i += 2) {
            layout.addView(new View(context), new ViewGroup.LayoutParams(sizes[i], sizes[i + 1]));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(220, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 220, layout.getMeasuredHeight());
    }

    /**
     * Three 100 px wide children: two low ones on the first row, a tall one below. Each child is
     * centred in its row, the first one too.
     */
    private static void checkRows(ViewGroup layout) {
        layOut(layout, 100, 20, 100, 30, 100, 40);
        assertEquals(70, layout.getMeasuredHeight());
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
        layOut(layout, 300, 20, 100, 30);
        assertEquals(50, layout.getMeasuredHeight());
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
