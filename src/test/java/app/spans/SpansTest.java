package app.spans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.style.ReplacementSpan;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ab426.BoldLabeledDrawableSpan;
import ab426.LabeledDrawableSpan;
import ab426.WeakDrawableSpan;
import af131.RoundedBackgroundSpan;

/** The text spans drawn as a TextView draws them: at x 100 on a line with its baseline at 40. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpansTest {
    private static final String TEXT = "ab #";

    private static Bitmap draw(ReplacementSpan span, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
        span.getSize(paint, TEXT, 3, 4, paint.getFontMetricsInt());
        span.draw(new Canvas(bitmap), TEXT, 3, 4, 100, 0, 40, 60, paint);
        return bitmap;
    }

    /** Pixels in columns [from, to) that the test takes. */
    private static int count(Bitmap bitmap, IntPredicate pixel, int from, int to) {
        int n = 0;
        for (int x = from; x < to; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                n += pixel.test(bitmap.getPixel(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /** Part of the white label (red and black are what the icon and an empty canvas give). */
    private static boolean label(int pixel) {
        return Color.green(pixel) > 100 && Color.blue(pixel) > 100;
    }

    private static ColorDrawable icon() {
        ColorDrawable icon = new ColorDrawable(Color.RED);
        icon.setBounds(0, 0, 60, 24);
        return icon;
    }

    /** The icon sits at the span's place, centred on the line; a label is painted on the icon, not at the line's start. */
    @Test
    public void iconsAndLabelsAtTheSpan() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        new WeakDrawableSpan(icon()).getSize(paint, TEXT, 3, 4, fm);
        assertEquals(24, fm.descent - fm.ascent);

        Bitmap plain = draw(new WeakDrawableSpan(icon()), paint);
        assertEquals(60 * 24, count(plain, p -> p == Color.RED, 100, 160));

        for (ReplacementSpan labeled : new ReplacementSpan[]{new LabeledDrawableSpan(icon(), "Lv9"), new BoldLabeledDrawableSpan(icon(), "Lv9")}) {
            Bitmap bitmap = draw(labeled, paint);
            assertTrue(count(bitmap, SpansTest::label, 100, 180) > 0);
            assertEquals(0, count(bitmap, SpansTest::label, 0, 100));
        }
    }

    /** The pill is drawn behind the text, and the paint keeps its own colour afterwards. */
    @Test
    public void roundedBackgroundRestoresThePaint() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.BLUE);
        Bitmap bitmap = draw(new RoundedBackgroundSpan(Color.GREEN, 6, Color.WHITE), paint);

        assertTrue(count(bitmap, p -> p == Color.GREEN, 100, 130) > 0);
        assertEquals(0, count(bitmap, p -> p == Color.GREEN, 0, 100));
        assertEquals(Color.BLUE, paint.getColor());
    }
}
