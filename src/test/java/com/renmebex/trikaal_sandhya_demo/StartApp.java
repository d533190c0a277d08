package com.renmebex.trikaal_sandhya_demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: the app's "start" command, the host's part of running the app under Robolectric.
 * It launches the MAIN/LAUNCHER activity of the manifest, lets the main looper run, follows the
 * activity it hands over to (the splash screen opens the home screen), prints the activity shown
 * and the texts on its screen, and, where Robolectric's native graphics runs (Linux x86-64), saves
 * the window to target/screens/start.png. Surefire's default includes skip it; run it with:
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the host's part: a device with its external storage mounted, its tracks known to MediaPlayer,
        // and the system handing the home screen's connection the player service's binder
        AppTestSupport.deviceReady();
        AppTestSupport.bindPlayerService();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + context.getPackageName());
        }
        Activity activity = launch(launch);
        // follow the hand-over of a splash screen, a few steps at most
        for (int hops = 0; hops < 3; hops++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }

        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            File png = new File("target/screens/start.png");
            screenshot(decor, png);
            System.out.println("screenshot: " + png.getAbsolutePath());
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // posted work now, then one simulated second of delayed work (a splash's timer)
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    /** Prints the text of every visible TextView (buttons included) in the window. */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("text: " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws the window into a bitmap and writes it as PNG. */
    private static void screenshot(View decor, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
