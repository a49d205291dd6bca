/*
 * One test signs in through Google, marks Facebook and LINE sessions as active, then checks that
 * logout reports only switchAccount and clears the user model and all three vendor sessions. It
 * then logs out a guest and expects the next login to show the picker rather than sign the stored
 * guest in.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logoutSwitchesAccountSignsOutEverywhereAndTheNextLoginShowsThePicker() throws Exception {
        GameActivity game = Game.start();
        View screen = game.getWindow().getDecorView();
        SignIn.openPicker(game);
        // The sign-in screen is answered with OK and an intent carrying the account id and token.
        SignIn.answer(game, "Sign in with Google", Activity.RESULT_OK, new Intent().putExtra("id", "g5").putExtra("token", "gt"));
        Game.waitFor(() -> Game.heard("loginSuccess"));
        // the player is signed in to Facebook and LINE as well
        AccessToken.setCurrentAccessToken(new AccessToken("ft", "f5"));
        LineApiClient.signedIn(new LineProfile("l5", "L"), new LineAccessToken("lt"));
        GameActivity.EVENTS.clear();
        Game.click(screen, "logout");
        // EVENTS was cleared just before, so logout must add exactly this one event.
        assertEquals(Collections.singletonList("switchAccount"), GameActivity.EVENTS);
        assertNull(HCUtils.getUserModel());
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        assertNull(AccessToken.getCurrentAccessToken());
        // A fresh LINE client must find no valid current token.
        assertFalse(new LineApiClientBuilder(game, "").build().getCurrentAccessToken().isSuccess());

        // a logged-out guest isn't signed in again by the stored account: the picker shows
        GameActivity.EVENTS.clear();
        Game.guestLogin(game);
        Game.click(screen, "logout");
        // Passes only if the login dialog shows, which an automatic guest login would prevent.
        SignIn.openPicker(game);
    }
}
