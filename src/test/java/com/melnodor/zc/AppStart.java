/*
 * Starts the app server if needed, launches MainActivity and lets it settle by idling the main
 * looper twenty times, 100 ms apart, about 2 s in all. It then walks the decor view to print each
 * visible, non-empty text and renders the same view into a PNG. NATIVE graphics mode makes Bitmap
 * and Canvas draw real pixels.
 */
package com.melnodor.zc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the app's server stand-in, then the application and its launcher
 * under Robolectric; prints the texts the screen shows and saves target/screenshot.png.
 * Run with: mvn test -Dtest=AppStart (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppServer.ensureRunning();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            // Sleeping between idles gives background work time to post its results before the
            // looper runs them.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " shows:");
        printTexts(root);
        save(root, new File("target/screenshot.png"));
        System.out.println("== screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE skips its whole subtree; otherwise its own text prints before
        // its children, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws IOException {
        // A view with no size yet is drawn at 320 × 480; measuring and laying out at exactly that
        // size before draw gives it a layout to paint.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is missing; for PNG the quality of 100 is only a hint, since the
        // format is lossless.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
