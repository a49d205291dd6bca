package com.ixtano.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixtano.Game;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (see README): runs the backend stand-in and the example game under Robolectric,
 * lets the SDK start up, presses the game's login button and saves a PNG of every window on screen.
 * Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w780dp-h360dp-land")
public class StartGame {
    @Test
    public void start() throws Exception {
        Backend.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Game.waitFor(() -> HCUtils.getConfigModel() != null);
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> Game.dialog() != null && Game.dialog().isShowing());
        save(game.getWindow().getDecorView(), "start-game.png");
        int i = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) save(dialog.getWindow().getDecorView(), "start-dialog-" + ++i + ".png");
        }
        System.out.println("Callbacks so far: " + GameActivity.EVENTS);
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
