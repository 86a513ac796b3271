package com.dalsavia.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalsavia.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of starting the app: starts the backend stand-in, points the app at it, starts
 * the manifest's launcher activity, lets its background work finish, prints what the screen shows
 * and writes target/screen.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h860dp")
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        System.setProperty("api.base", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(BottomMainActivity.class).setup().get();
            AppTestBase.settle();
            View root = activity.getWindow().getDecorView();
            System.out.println("---- screen ----\n" + AppTestBase.text(root) + "----------------");
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/screen.png");
        } finally {
            server.stop();
        }
    }
}
