package com.ixtano;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtano.example.GameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test support: starts the backend stand-in and the example game, waits on the main looper, finds and clicks views. */
public final class Game {
    public static GameActivity start() throws Exception {
        Backend.start();
        Backend.reset();
        GameActivity.EVENTS.clear();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor(() -> com.ixtano.hc.u.HCUtils.getConfigModel() != null);
        return activity;
    }

    /** Runs the main looper until the condition holds (background replies post to it). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Logs a new guest in through the login picker, as a player does; returns when the game heard loginSuccess. */
    public static void guestLogin(GameActivity game) {
        click(game.getWindow().getDecorView(), "login");
        waitFor(() -> dialog() != null && dialog().isShowing());
        click(dialog(), "More Options");
        click(dialog(), "Play as Guest");
        click(dialog(), "Confirm");
        waitFor(() -> heard("loginSuccess"));
    }

    /** Whether the game got a callback starting with that text. */
    public static boolean heard(String event) {
        return GameActivity.EVENTS.stream().anyMatch(e -> e.startsWith(event));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view with that text, or its nearest clickable parent. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) fail("no view with text " + text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Dialog dialog, String text) {
        click(dialog.getWindow().getDecorView(), text);
    }
}
