/*
 * Starts StartingActivity under Robolectric against the backend replacement that AppTestCase runs.
 * It prints that server's address and the class of the screen shown, then writes a PNG of the
 * window. The screen is the fragment in flContainer, or the activity itself when that container
 * holds none. Native graphics mode is used because it renders real pixels into the bitmap.
 */
package com.elbedex.farmersapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elbedex.farmersapp.Activities.StartingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the backend replacement runs (AppTestCase) and StartingActivity
 * starts as on a device; prints the screen it shows and saves it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppTestCase {

    @Test
    public void start() throws Exception {
        StartingActivity activity = Robolectric.setupActivity(StartingActivity.class);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
        System.out.println("Backend replacement: http://127.0.0.1:" + SERVER.port() + "/");
        System.out.println("Screen shown: " + (fragment == null ? activity.getClass().getSimpleName() : fragment.getClass().getSimpleName()));
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setupActivity, so the picture covers the
        // whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
