/*
 * Renders the main screen into an image so it can be viewed outside a device. The qualifiers fix
 * the window size, so the image has the same dimensions on each run, and native graphics mode
 * makes draw() produce real pixels rather than empty ones.
 */
package com.evsafen.taichungmetro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evsafen.taichungmetro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app with Robolectric as its host (see README):
 * mvn -B test -Dtest=StartApp [-Dlocation=lat,lng]
 * It writes the screen to target/screenshots/main.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // An unset property splits into one empty string, so anything but exactly two
        // comma-separated parts falls back to no location; a value such as "24.16, 120.64" gives
        // two parts that are trimmed before parsing, and a non-numeric part throws
        // NumberFormatException.
        String[] latLng = System.getProperty("location", "").split(",");
        MainActivity activity = latLng.length == 2
                ? AppHost.startMain(Double.valueOf(latLng[0].trim()), Double.valueOf(latLng[1].trim())).get()
                : AppHost.startMain(null, null).get();
        // Settling for 5000 ms comes before drawing, so the capture shows the screen after that
        // time rather than its first frame.
        AppHost.settle(5000);

        View root = activity.getWindow().getDecorView();
        // At xhdpi each dp is two pixels, so a decor view filling the 411dp width gives a bitmap
        // 822 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // mkdirs creates target/screenshots when absent; its result is not checked, and the stream
        // below fails if the folder still does not exist.
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
    }
}
