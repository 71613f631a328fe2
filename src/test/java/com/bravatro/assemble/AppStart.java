/*
 * Runs the app once for a person to look at rather than to assert. It builds the chosen activity,
 * and if that activity finished after starting another, it builds that one instead. It then prints
 * the texts of the visible view tree and renders the decor view to a PNG. The backend is stopped
 * in a finally block, so it stops even when building or drawing fails.
 */
package com.bravatro.assemble;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;
import com.bravatro.assemble.activity.LauncherActivity;
import testing.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app at LauncherActivity with the backend replacement
 * running, follows the launcher to the screen it opens, prints the texts that screen shows and
 * writes a picture of it to target/start.png. -Dactivity=class opens that activity instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        try {
            // Without -Dactivity the launcher is used; the class must exist and extend Activity,
            // or the lookup or cast throws.
            String name = System.getProperty("activity", LauncherActivity.class.getName());
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Follows a single hop only, and passes the started intent on so the next activity
            // gets its extras.
            if (activity.isFinishing() && next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            Backend.await(() -> true);
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            // The bitmap takes the laid-out size of the decor view, which comes from the screen
            // fixed by the @Config qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target directory must exist
            // or the stream throws.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each text is printed with a two-space indent in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
