package com.melvirio.guxiangshangcheng;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The run command of the README (mvn test -Dtest=RunApp): starts the backend stand-in, launches MainActivity
 * under Robolectric, prints the texts on screen and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {
    @Test
    public void run() throws Exception {
        System.out.println("backend stand-in at " + server.baseUrl());
        MainActivity main = start(MainActivity.class);
        settle();
        View root = main.getWindow().getDecorView();
        System.out.println("---- on screen ----\n" + screen(root) + "-------------------");
        // The image loader starts a request only once its view has a size, so the tree is laid out
        // before the wait.
        layout(root);
        // The image loader sets the pictures a while after the replies: wait for them (at most 5 s), then draw.
        long end = System.currentTimeMillis() + 5000;
        // Both calls are needed: idleFor advances the paused main looper and runs the tasks that
        // fall due, and the sleep gives the loader's background threads real time to finish.
        while (loading(root) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Laid out again because pictures that arrived may change view sizes.
        layout(root);
        // Must match the 1080×1920 used in layout, or the drawing is cropped or padded.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void layout(View root) {
        // Exact specs force this size whatever display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** True while the image loader still loads a picture for a view of the tree (its request sits in the view's tag). */
    private static boolean loading(View v) {
        // A request that has finished or failed no longer counts as loading.
        if (v.getTag() instanceof Request && ((Request) v.getTag()).isRunning()) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (loading(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }
}
