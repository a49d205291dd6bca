/*
 * Tests email accounts through the login dialog: registering with agreement and activation mail, a
 * wrong and then a right password, auto-login with the kept password, and a fresh prompt once
 * Remember password is off. Its helpers register, emailDialog, tap and type find views by visible
 * text or hint and are reused by ForgotPawTest. Checks count the game's callbacks, one per login
 * and one per logout, so the counts go 1, 3, 4 and 6.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtano.example.GameActivity;
import com.ixtano.tsdk.osdk.dialog.OLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EmailTest {
    /**
     * Shared with ForgotPawTest, which logs in and resets the password of this same address.
     */
    static final String EMAIL = "hero@mail.example";
    private static final List<String> EVENTS = GameActivity.EVENTS;

    @Test
    public void registerByMailLoginKeepingPasswordThenAutoLogin() throws Exception {
        GameActivity game = Game.start();
        register(game, "first111");
        // The registration itself logs the new account in, and that first event says is_newuser=1.
        assertTrue(EVENTS.get(0).contains("is_newuser=1"));
        assertEquals("email", Backend.account(EMAIL).accountType);

        logout(game);
        Dialog d = emailDialog(game);
        type(d, "Enter your password", "wrong111");
        tap(d, "Log In");
        // A wrong password gives a toast and leaves the dialog open.
        Game.waitFor(() -> "Incorrect password".equals(Game.toast()));
        assertTrue(d.isShowing());
        type(d, "Enter your password", "first111");
        tap(d, "Log In");
        Game.waitFor(() -> EVENTS.size() == 3);
        // next login(): the kept account logs in with no dialog
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> EVENTS.size() == 4);
        // The kept account logs in with no dialog shown, as a returning user (is_newuser=0).
        assertTrue(EVENTS.get(3).contains("is_newuser=0") && !Game.dialog().isShowing());

        // without Remember password the next login() asks again
        logout(game);
        d = emailDialog(game);
        // The fields still hold the kept email and password, so Log In works with no typing;
        // unticking Remember password stops the next login() from reusing them.
        tap(d, "Remember password");
        tap(d, "Log In");
        Game.waitFor(() -> EVENTS.size() == 6);
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> Game.dialog() instanceof OLoginDialog && Game.dialog().isShowing());
    }

    /** Registers EMAIL through the register panel: the agreement must be ticked, the activation link opened. */
    static void register(GameActivity game, String password) {
        Dialog d = emailDialog(game);
        tap(d, "Register");
        type(d, "Enter your email", EMAIL);
        type(d, "Set a password", password);
        // The agreement box starts ticked, so this first tap unticks it and Next is refused with
        // the agreement toast.
        tap(d, "I have read and agree to the");
        tap(d, "Next");
        assertEquals("Please agree to the User Agreement first", Game.toast());
        tap(d, "I have read and agree to the");
        tap(d, "Next");
        // The first accepted Next sends the activation mail; a Next before its link is opened only
        // gives a toast.
        Game.waitFor(() -> Backend.outbox().size() == 1);
        tap(d, "Next");
        Game.waitFor(() -> String.valueOf(Game.toast()).startsWith("Please open the link"));
        assertTrue(Backend.openLink(Backend.outbox().get(0).link));
        tap(d, "Next");
        Game.waitFor(() -> Game.heard("loginSuccess"));
        assertFalse(d.isShowing());
    }

    static Dialog emailDialog(GameActivity game) {
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> Game.dialog() instanceof OLoginDialog && Game.dialog().isShowing());
        Game.click(Game.dialog(), "Email Login");
        return Game.dialog();
    }

    static void logout(GameActivity game) {
        Game.click(game.getWindow().getDecorView(), "logout");
    }

    /** The top-most shown view with that text or hint. */
    static View shown(View v, String s) {
        // Matches on visible text or on the hint, and only for views that are shown.
        if (v.isShown() && v instanceof TextView
                && (s.equals(((TextView) v).getText().toString()) || s.equals(String.valueOf(((TextView) v).getHint())))) return v;
        // Children are scanned from last to first, so the view drawn on top wins over one hidden
        // under it.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = shown(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    static void tap(Dialog d, String text) {
        View v = shown(d.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // A condition that is always true makes waitFor idle the main looper once, so the work
        // posted by the click runs.
        Game.waitFor(() -> true);
    }

    static void type(Dialog d, String hint, String text) {
        ((TextView) shown(d.getWindow().getDecorView(), hint)).setText(text);
    }
}
