/*
 * One test walks the account dialogs against the test backend with third-party sign-in switched
 * off. It covers a generated one-key account, name registration gated by the agreement box, phone
 * registration with an SMS code taken from the backend outbox, password reset, and the XiPu dialog
 * reached from the game's login button. Each stage reopens the dialog with open(). loggedIn clears
 * GameActivity.EVENTS before pressing, so its wait sees only the new login. Fields are found by
 * position (name, code, password), so a layout change that reorders them breaks the helpers.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtano.example.GameActivity;
import com.ixtano.hc.d.HCDialog;
import com.ixtano.hc.d.HCLoginDialog;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.OSDK;
import com.ixtano.tsdk.osdk.dialog.OXiPuLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HCAccountTest {
    /**
     * Set in the test and read by open(), which needs the activity to show the dialog on.
     */
    private GameActivity game;

    @Test
    public void hcAccountDialogs() throws Exception {
        Backend.start();
        Backend.reset();
        // Set before the activity is built, so the config it loads carries the switch.
        Backend.settings().getJSONObject("config").put("switch_third", "0");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Game.waitFor(() -> HCUtils.getConfigModel() != null);
        // one-key account on a device without accounts
        Dialog hc = open();
        tap(hc, "Register");
        tap(hc, "One-key account");
        Game.waitFor(() -> Game.dialog() instanceof HCDialog);
        String name = field(hc, 0).getText().toString();
        // The generated name starts with "g", and the password field is filled for the player.
        assertTrue(name, name.startsWith("g") && field(hc, 2).length() > 0);
        loggedIn(Game.dialog(), "Confirm");
        assertEquals(name, HCUtils.getUserModel().getUsername());
        // A one-key account also saves a screen capture, seen only in the log.
        assertTrue(ShadowLog.getLogsForTag("HCSDK >>>>").stream().anyMatch(l -> l.msg.startsWith("screenCapture saved: content://")));
        // account register needs the agreement ticked
        hc = open();
        // The reopened dialog is prefilled with the last account's name.
        assertEquals(name, field(hc, 0).getText().toString());
        tap(hc, "Register");
        field(hc, 0).setText("hero1");
        field(hc, 2).setText("pw1");
        tap(hc, "Register");
        // Without the box ticked, Register only toasts and creates no account.
        assertEquals("Please read and agree to the user agreement first", ShadowToast.getTextOfLatestToast());
        tap(hc, "User Agreement");
        Game.waitFor(() -> Game.dialog() instanceof HCDialog);
        assertTrue(Game.find(Game.dialog().getWindow().getDecorView(), Backend.settings().getString("agreement_text")) != null);
        tap(Game.dialog(), "Confirm");
        ((CompoundButton) Game.find(hc.getWindow().getDecorView(), "I agree to the")).setChecked(true);
        tap(hc, "Register");
        Game.waitFor(() -> Game.dialog() instanceof HCDialog);
        loggedIn(Game.dialog(), "Confirm");
        assertEquals("pw1", Backend.account("hero1").password);
        // phone register: SMS code from the outbox, a wrong code refused
        hc = open();
        tap(hc, "Phone register");
        String code = sms(hc, "5550001");
        ((CompoundButton) Game.find(hc.getWindow().getDecorView(), "I agree to the")).setChecked(true);
        field(hc, 2).setText("pw2");
        // Picks a code sure to differ from the sent one: if the real code is 000000, it types
        // 111111; otherwise it types 000000.
        field(hc, 1).setText("000000".equals(code) ? "111111" : "000000");
        tap(hc, "Register");
        // tap reset the toasts, so this waits for the backend's reply toast.
        Game.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        field(hc, 1).setText(code);
        tap(hc, "Register");
        Game.waitFor(() -> Game.dialog() instanceof HCDialog);
        loggedIn(Game.dialog(), "Confirm");
        assertEquals("5550001", Backend.account("5550001").phone);
        // forgot password: code and new password, then login with it from the prefilled dialog
        hc = open();
        tap(hc, "Forgot password");
        field(hc, 1).setText(sms(hc, "5550001"));
        field(hc, 2).setText("pw3");
        tap(hc, "Confirm");
        Game.waitFor(() -> Game.dialog() instanceof HCDialog);
        tap(Game.dialog(), "Confirm");
        hc = Game.dialog();
        assertTrue(hc instanceof HCLoginDialog);
        assertEquals("5550001", field(hc, 0).getText().toString());
        // After a reset, the prefilled login dialog carries the phone but an empty password.
        assertEquals("", field(hc, 2).getText().toString()); // not the password the reset replaced
        field(hc, 2).setText("pw3");
        loggedIn(hc, "Login");
        assertFalse(hc.isShowing());
        // the XiPu dialog of the game's login: a name is required
        Game.click(game.getWindow().getDecorView(), "logout");
        Game.click(game.getWindow().getDecorView(), "login");
        Dialog xipu = Game.dialog();
        assertTrue(xipu instanceof OXiPuLoginDialog);
        tap(xipu, "Log In");
        assertEquals("Please enter your username", ShadowToast.getTextOfLatestToast());
        UserCenterTest.type(xipu, "Please enter your username", "hero1");
        UserCenterTest.type(xipu, "Please enter your password", "pw1");
        loggedIn(xipu, "Log In");
        assertEquals("hero1", HCUtils.getUserModel().getUsername());
    }

    /** Opens the HC login dialog as BSDK.login does without third-party SDKs. */
    private Dialog open() throws Exception {
        // Reflection reaches the private loginDoSelf; invoke needs OSDK.getInstance() to be a
        // BSDK, or it throws IllegalArgumentException.
        Method loginDoSelf = BSDK.class.getDeclaredMethod("loginDoSelf", Activity.class);
        loginDoSelf.setAccessible(true);
        loginDoSelf.invoke(OSDK.getInstance(), game);
        return Game.dialog();
    }

    /** Sends the SMS code to this phone and returns the code the backend sent. */
    private static String sms(Dialog hc, String phone) {
        field(hc, 0).setText(phone);
        // The outbox size taken before sending is the index of the new message; for example, with
        // one earlier message the new code is at index 1, so older codes never mix in.
        int sent = Backend.outbox().size();
        tap(hc, "Send code");
        Game.waitFor(() -> Backend.outbox().size() > sent);
        return Backend.outbox().get(sent).code;
    }

    private static void loggedIn(Dialog dialog, String button) {
        // Clearing first means a loginSuccess from an earlier stage cannot end the wait.
        GameActivity.EVENTS.clear();
        tap(dialog, button);
        Game.waitFor(() -> Game.heard("loginSuccess"));
    }

    /** The dialog's n-th text field (HC dialog: name, code, password). */
    private static EditText field(Dialog dialog, int n) {
        // Takes the n-th EditText in view traversal order; an index past the count throws
        // ArrayIndexOutOfBoundsException.
        return (EditText) UserCenterTest.views(dialog.getWindow().getDecorView()).filter(v -> v instanceof EditText).toArray()[n];
    }

    /** Clicks the first shown text with a click listener (titles repeat the buttons' texts). */
    private static void tap(Dialog dialog, String text) {
        // Reset so that toast checks after the tap see only what this tap caused.
        ShadowToast.reset();
        // Lets main-thread work due in the next two seconds run, so views added by the previous
        // step are in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Dialog titles repeat button texts, so only shown views with a click listener count;
        // findFirst().get() throws NoSuchElementException if none match.
        UserCenterTest.views(dialog.getWindow().getDecorView()).filter(v -> v instanceof TextView && v.isShown()
                && v.hasOnClickListeners() && text.contentEquals(((TextView) v).getText())).findFirst().get().performClick();
        Game.waitFor(() -> true);
    }
}
