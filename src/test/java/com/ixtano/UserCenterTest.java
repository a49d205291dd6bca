/*
 * Walks one game session through the user center reached from the floating ball. It binds Google,
 * Facebook, LINE and email to fresh guests, meets a refused bind, opens customer service, hides
 * the ball, changes the password and logs in with the new one. Helpers walk the view tree (views),
 * fill fields by hint (type), click menu items by name (menu) and answer the sign-in screen the
 * SDK started (signIn). Each part begins with upgrade(), so every bind is made by a new guest.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.dialog.OUserCenterDialog;
import com.ixtano.tsdk.osdk.model.OUserCenterMenuModel;
import com.ixtano.tsdk.osdk.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private GameActivity game;

    @Test
    public void ballMenuAndUserCenter() throws Exception {
        game = Game.start();
        upgrade();
        String first = HCUtils.getUserModel().getOpenid();
        Game.click(Game.dialog(), "Bind Google");
        signIn("id", "g1", "token", "t");
        assertEquals("g1", Backend.account(first).thirds.get("google"));
        menu("Log Out");
        assertTrue(Game.heard("switchAccount"));
        // Only one child is left in the content view, so Log Out from the user center removed the
        // ball.
        assertEquals(1, content().getChildCount());
        // a refused bind (51) signs the third parties out; Facebook then binds
        upgrade();
        Dialog up = Game.dialog();
        Game.click(up, "Bind Google");
        signIn("id", "g1", "token", "t");
        // g1 is already bound to the first guest, so this guest's bind is refused. The same dialog
        // then goes on to bind Facebook.
        assertEquals("This google account is already linked to another player", Game.toast());
        assertNull(GoogleSignIn.getLastSignedInAccount(game));
        Game.click(up, "Bind Facebook");
        signIn("id", "f1", "token", "t");
        assertEquals("f1", Backend.account(HCUtils.getUserModel().getOpenid()).thirds.get("facebook"));
        press("logout");
        upgrade();
        Game.click(Game.dialog(), "Bind LINE");
        signIn("id", "l1", "name", "L", "token", "t");
        assertEquals("l1", Backend.account(HCUtils.getUserModel().getOpenid()).thirds.get("line"));
        menu("Customer Service");
        String url = shadowOf(game).getNextStartedActivity().getDataString();
        // The opened link must start with the config's service URL and carry the current access
        // token.
        assertTrue(url, url.startsWith(HCUtils.getConfigModel().getService_url()) && url.contains("accesstoken=" + HCUtils.getAccesstoken()));
        press("hide ball menu");
        assertEquals(1, content().getChildCount());
        press("logout");
        // a guest binds an email (mail link opened), then changes the password
        upgrade();
        up = Game.dialog();
        Game.click(up, "Bind Email");
        type(up, "Enter your email", "p@mail.example");
        type(up, "Enter your password", "pw1");
        Game.click(up, "Bind");
        // This waits for the first bind mail. Only the second mail's link is opened, after the
        // form is sent again.
        Game.waitFor(() -> !Backend.outbox().isEmpty());
        // back from the confirm step, then from the form: the channel list shows again
        GuestTest.back(up, "Confirm Email");
        ((ViewGroup) views(up.getWindow().getDecorView()).filter(v -> v instanceof TitleView && Game.find(v, "Bind Email") != null)
                .findFirst().get()).getChildAt(0).performClick();
        assertTrue(Game.find(up.getWindow().getDecorView(), "Bind Google").isShown());
        Game.click(up, "Bind Email");
        Game.click(up, "Bind");
        Game.waitFor(() -> Backend.outbox().size() == 2);
        Backend.openLink(Backend.outbox().get(1).link);
        Game.click(up, "Next");
        Game.waitFor(() -> "email".equals(HCUtils.getUserModel().getAccount_type()));
        assertEquals("p@mail.example", Backend.account(HCUtils.getUserModel().getOpenid()).email);
        menu("Change Password");
        Dialog pw = Game.dialog();
        // changePassword always types pw2 as the new password. So only the third call, with the
        // right old password and a matching repeat, succeeds.
        assertEquals("The two new passwords do not match", changePassword(pw, "pw1", "pw3"));
        assertEquals("The old password is incorrect", changePassword(pw, "bad", "pw2"));
        assertEquals("Your password has been changed, please log in again", changePassword(pw, "pw1", "pw2"));
        assertTrue(Game.heard("switchAccount"));
        press("login");
        Game.click(Game.dialog(), "More Options");
        Game.click(Game.dialog(), "Email Login");
        Dialog email = Game.dialog();
        type(email, "Enter your email", "p@mail.example");
        type(email, "Enter your password", "pw1");
        // After the change, the old password pw1 is refused and pw2 logs in.
        assertEquals("Incorrect password", clickForToast(email, "Log In"));
        type(email, "Enter your password", "pw2");
        GameActivity.EVENTS.clear();
        Game.click(email, "Log In");
        Game.waitFor(() -> Game.heard("loginSuccess"));
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private void press(String button) {
        Game.click(game.getWindow().getDecorView(), button);
    }

    /** A new guest logs in, shows the ball and opens Upgrade Account from the user center. */
    private void upgrade() {
        GameActivity.EVENTS.clear();
        Game.guestLogin(game);
        press("show ball menu");
        menu("Upgrade Account");
    }

    /** Taps the ball, then the user center's menu item. */
    private void menu(String item) {
        ((ViewGroup) content().getChildAt(1)).getChildAt(1).performClick();
        assertTrue(Game.dialog() instanceof OUserCenterDialog);
        GridView grid = (GridView) views(Game.dialog().getWindow().getDecorView()).filter(v -> v instanceof GridView).findFirst().get();
        for (int i = 0; i < grid.getCount(); i++) {
            // Clicks every grid item whose menu model name equals item. If no name matches,
            // nothing is clicked.
            if (((OUserCenterMenuModel) grid.getItemAtPosition(i)).getName().equals(item)) grid.performItemClick(null, i, i);
        }
        Game.waitFor(() -> true);
    }

    private String changePassword(Dialog dialog, String old, String again) {
        type(dialog, "Enter your current password", old);
        type(dialog, "Enter a new password", "pw2");
        type(dialog, "Enter the new password again", again);
        return clickForToast(dialog, "Next");
    }

    private static String clickForToast(Dialog dialog, String button) {
        // Resetting first keeps a toast from an earlier step from being read as this click's
        // answer.
        ShadowToast.reset();
        Game.click(dialog, button);
        Game.waitFor(() -> Game.toast() != null);
        return Game.toast();
    }

    static void type(Dialog dialog, String hint, String text) {
        // Sets the text on every EditText whose hint equals the given one. If none matches, it
        // does nothing.
        views(dialog.getWindow().getDecorView()).filter(v -> v instanceof EditText && hint.contentEquals(((EditText) v).getHint()))
                .forEach(v -> ((EditText) v).setText(text));
    }

    /** Answers the vendor's sign-in screen with these extras. */
    private void signIn(String... extras) {
        Intent data = new Intent();
        // Extras come as key/value pairs; an odd count would read past the end of the array.
        for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
        ShadowToast.reset();
        // Hands the result to the activity for the next intent it started for a result.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        Game.waitFor(() -> Game.toast() != null);
    }

    static Stream<View> views(View v) {
        if (!(v instanceof ViewGroup)) return Stream.of(v);
        ViewGroup g = (ViewGroup) v;
        // Yields the view itself, then each child's subtree in child order, which is a
        // depth-first, pre-order walk.
        return Stream.concat(Stream.of(v), IntStream.range(0, g.getChildCount()).boxed().flatMap(i -> views(g.getChildAt(i))));
    }
}
