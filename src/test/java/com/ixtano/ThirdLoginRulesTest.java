/*
 * Drives one game session through third-party sign-in answers that end in refusal, and checks none
 * of them logs the player in. Each SignIn.answer hands a vendor result to the running
 * GameActivity. The test then reads the toast, the open dialog, the vendor sign-in state and
 * GameActivity.EVENTS. The steps depend on order: the LINE login must succeed before its token is
 * dropped, and g1 must belong to one player before a guest tries to bind it.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.dialog.OLoginDialog;
import com.linecorp.linesdk.api.LineApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginRulesTest {
    @Test
    public void failedSignInsRefusedTokenAndLinkAndAStaleLineToken() throws Exception {
        GameActivity game = Game.start();
        int ok = Activity.RESULT_OK;
        SignIn.openPicker(game);
        // A Google result with only an email, and no id or token, must end in this coded failure
        // toast. The next two answers likewise leave out the token (LINE) or the id (Facebook),
        // each with its own code.
        SignIn.answer(game, "Sign in with Google", ok, new Intent().putExtra("email", "g@mail.example"));
        assertEquals("Login failed (1006)", Game.toast());
        SignIn.answer(game, "Sign in with LINE", ok, new Intent().putExtra("id", "l1").putExtra("name", "L"));
        assertEquals("Login failed (1005)", Game.toast());
        SignIn.answer(game, "Sign in with Facebook", ok, new Intent().putExtra("token", "ft"));
        assertEquals("Login failed (1007)", Game.toast());
        // the backend refuses a Facebook sign-in without a token: signed out of Facebook, back to the picker
        SignIn.answer(game, "Sign in with Facebook", ok, new Intent().putExtra("id", "f1"));
        Game.waitFor(() -> String.valueOf(Game.toast()).endsWith("The sign-in has no token, please sign in again"));
        Game.waitFor(() -> Game.dialog() instanceof OLoginDialog && Game.dialog().isShowing());
        // Facebook's current access token is cleared, so a later login can't reuse it.
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(Game.heard("loginSuccess"));

        // a LINE token no longer valid: the next login falls back to the picker
        SignIn.answer(game, "Sign in with LINE", ok, new Intent().putExtra("id", "l1").putExtra("token", "lt"));
        Game.waitFor(() -> Game.heard("loginSuccess"));
        LineApiClient.signedIn(null, null);
        SignIn.openPicker(game);

        // a Google account of another player can't be linked to a guest
        Intent g1 = new Intent().putExtra("id", "g1").putExtra("token", "gt");
        SignIn.answer(game, "Sign in with Google", ok, g1);
        Game.waitFor(() -> Game.heard("loginSuccess"));
        Game.click(game.getWindow().getDecorView(), "logout");
        // Logging out and clearing events leaves g1 owned by the first player and keeps that
        // login's events out of later checks.
        GameActivity.EVENTS.clear();
        Game.guestLogin(game);
        String guest = HCUtils.getUserModel().getOpenid();
        Game.click(game.getWindow().getDecorView(), "show ball menu");
        // The ball is the content view's second child, and its second child opens the user center.
        ViewGroup ball = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
        ball.getChildAt(1).performClick();
        SignIn.itemClick(Game.dialog().getWindow().getDecorView(), "Upgrade Account");
        SignIn.answer(game, "Bind Google", ok, g1);
        Game.waitFor(() -> "This google account is already linked to another player".equals(Game.toast()));
        // The refused bind leaves nothing behind: Google is signed out, the guest's backend
        // account gains no third-party id, and the account type stays guest.
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        assertTrue(Backend.account(guest).thirds.isEmpty());
        assertEquals("guest", HCUtils.getUserModel().getAccount_type());
    }
}
