/*
 * Checks Google, Facebook and LINE in turn. For each, a cancelled sign-in must toast a coded
 * cancel, and a successful one must log in once. The next login must then reuse the vendor's token
 * without the picker. Each pass logs out at its end, so the next vendor starts fresh.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixtano.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    @Test
    public void googleFacebookLineSignInAfterACancelThenAutoLoginByTheStillValidToken() throws Exception {
        GameActivity game = Game.start();
        View screen = game.getWindow().getDecorView();
        // Each row holds the picker label, the action of the sign-in screen the SDK must start,
        // and the code the cancel toast carries.
        String[][] vendors = {{"Google", "com.google.android.gms.auth.GOOGLE_SIGN_IN", "1003"},
                {"Facebook", "com.facebook.LOGIN", "1004"}, {"LINE", "com.linecorp.linesdk.LOGIN", "1002"}};
        for (String[] v : vendors) {
            SignIn.openPicker(game);
            assertEquals(v[1], SignIn.answer(game, "Sign in with " + v[0], Activity.RESULT_CANCELED, null));
            assertEquals("Login cancelled (" + v[2] + ")", Game.toast());
            SignIn.answer(game, "Sign in with " + v[0], Activity.RESULT_OK,
                    new Intent().putExtra("id", "u7").putExtra("email", "u7@mail.example").putExtra("name", "U7").putExtra("token", "tk7"));
            Game.waitFor(() -> Game.heard("loginSuccess"));
            // The backend account is found by the key "<vendor>_u7", such as "google_u7", matched
            // against username, email, phone or openid. Its openid must appear in the single login
            // event.
            String openid = "openid=" + Backend.account(v[0].toLowerCase() + "_u7").openid + ",";
            assertEquals(1, GameActivity.EVENTS.size());
            assertTrue(GameActivity.EVENTS.get(0), GameActivity.EVENTS.get(0).contains(openid));
            // the next login signs in again by the vendor's token, without the picker
            GameActivity.EVENTS.clear();
            Game.click(screen, "login");
            Game.waitFor(() -> Game.heard("loginSuccess"));
            // No sign-in screen was started for a result, so the second login came from the kept
            // token.
            assertNull(shadowOf(game).getNextStartedActivityForResult());
            assertTrue(GameActivity.EVENTS.get(0).contains(openid));
            Game.click(screen, "logout");
        }
    }
}
