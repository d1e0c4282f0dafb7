/*
 * Walks the app from its first screen without user input. Starting at SplashActivity, it saves a
 * PNG of each screen and waits for that screen to start another. It then builds the named activity
 * from the intent and repeats, for at most five screens. It stops early when a screen starts
 * nothing or an intent has no component. The fixed qualifiers give every capture the same size and
 * density, and the native graphics mode makes drawing produce real pixels.
 */
package in.galnelix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): launches SplashActivity against the running stand-in
 * (-Dgalnelix.baseUrl; without it, one started here), follows the screens it opens and saves a PNG
 * of each in target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Uses the server named by the galnelix.baseUrl property when it is set, and starts the
        // local one only otherwise.
        if (System.getProperty("galnelix.baseUrl") == null) {
            Backend.start();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The bound of 5 stops a chain of screens that loops back on itself; i also becomes the
        // ordering prefix of each file name.
        for (int i = 1; screen != null && i <= 5; i++) {
            save(screen, i);
            final Activity current = screen;
            Backend.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            // The next class comes from the intent's component name; asSubclass throws if that
            // class is not an Activity.
            screen = next == null || next.getComponent() == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void save(Activity activity, int index) throws Exception {
        // A wait on a condition that never holds serves as a pause, so pending work can settle
        // before the capture.
        Backend.idleUntil(() -> false);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the configured screen
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        // The result of mkdirs is ignored, so an existing folder is fine. A folder that can't be
        // created shows up as an exception when the file is opened.
        dir.mkdirs();
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + index + ": " + file);
    }
}
