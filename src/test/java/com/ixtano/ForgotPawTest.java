/*
 * Resets a forgotten email password end to end. It checks the picture code first (empty, then
 * wrong, then the real code read from AuthCodeView), then the reset mail and its link, then that
 * the two new passwords match. Finally it logs in from the email panel with the new password. It
 * reuses EmailTest's registration and its text- and hint-based tap and type helpers.
 */
package com.ixtano;

import static com.ixtano.EmailTest.shown;
import static com.ixtano.EmailTest.tap;
import static com.ixtano.EmailTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ixtano.example.GameActivity;
import com.ixtano.tsdk.osdk.view.AuthCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ForgotPawTest {

    @Test
    public void resetPasswordByPictureCodeAndMailThenLogIn() throws Exception {
        GameActivity game = Game.start();
        // Registration already put the activation mail at outbox index 0, so the reset mail is
        // index 1.
        EmailTest.register(game, "first111");
        EmailTest.logout(game);
        tap(EmailTest.emailDialog(game), "Forgot password?");
        Dialog f = Game.dialog();
        type(f, "Enter your email", EmailTest.EMAIL);
        tap(f, "Next");
        // No picture code typed yet, so Next is refused.
        assertEquals("Please enter the verification code", Game.toast());
        type(f, "Enter the code in the picture", "0000");
        tap(f, "Next");
        assertEquals("The verification code is incorrect", Game.toast());
        // The right code is read back from the AuthCodeView singleton that drew it.
        type(f, "Enter the code in the picture", AuthCodeView.getInstance().getCode());
        tap(f, "Next");
        Game.waitFor(() -> Backend.outbox().size() == 2);
        Backend.Mail mail = Backend.outbox().get(1);
        assertEquals("reset", mail.kind);

        // Next before the mail link is opened only gives the "Please open the link" toast.
        tap(f, "Next");
        Game.waitFor(() -> String.valueOf(Game.toast()).startsWith("Please open the link"));
        Backend.openLink(mail.link);
        tap(f, "Next");
        // Once the link is opened, the form shows a second password field to confirm.
        Game.waitFor(() -> shown(f.getWindow().getDecorView(), "Enter the password again") != null);
        type(f, "Enter your password", "second22");
        type(f, "Enter the password again", "second33");
        tap(f, "Next");
        assertEquals("The two new passwords do not match", Game.toast());
        type(f, "Enter the password again", "second22");
        tap(f, "Next");
        Game.waitFor(() -> !f.isShowing());
        assertEquals("second22", Backend.account(EmailTest.EMAIL).password);

        // back on the email login panel, the email kept, the new password logs in
        Dialog d = Game.dialog();
        type(d, "Enter your password", "second22");
        tap(d, "Log In");
        // The third event follows the registration login and the logout.
        Game.waitFor(() -> GameActivity.EVENTS.size() == 3);
        assertTrue(GameActivity.EVENTS.get(2).startsWith("loginSuccess"));
    }
}
