package com.evsafen.taichungmetro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evsafen.taichungmetro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        AppHost.startWebServer();
        String location = System.getProperty("location", "");
        if (location.contains(",")) {
            String[] latLng = location.split(",");
            AppHost.provideLocation(Double.valueOf(latLng[0].trim()), Double.valueOf(latLng[1].trim()));
        } else {
            AppHost.provideLocation(null, null);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.settle(1000);
        AppHost.answerPermissionRequest(activity);
        AppHost.settle(5000);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
    }
}
