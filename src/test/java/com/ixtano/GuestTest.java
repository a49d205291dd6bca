/*
 * Robolectric tests of the guest path: a first guest login that is reported as a new user, later
 * logins of the stored guest, and a bind hint that shows once a day. A second test covers the
 * more-login dialog on its own. The first test drives the UI through Game helpers and checks
 * GameActivity.EVENTS by index, so each step must add exactly the number of events the next wait
 * expects.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.SPUtil;
import com.ixtano.tsdk.osdk.dialog.OAccUpgradeDialog;
import com.ixtano.tsdk.osdk.dialog.OBindHintDialog;
import com.ixtano.tsdk.osdk.dialog.OLoginDialog;
import com.ixtano.tsdk.osdk.dialog.OMoreLoginDialog;
import com.ixtano.tsdk.osdk.utils.OSDKUtils;
import com.ixtano.util.common.SOCommonUtil;
import com.ixtano.util.date.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuestTest {
    /**
     * This is the same list object as GameActivity.EVENTS, so it sees every event the activity
     * records; index 0 below is the first guest login.
     */
    private static final List<String> EVENTS = GameActivity.EVENTS;

    @Test
    public void newGuestReturnsAndGetsTheDailyBindHint() throws Exception {
        GameActivity game = Game.start();
        Game.guestLogin(game);
        Backend.Account guest = Backend.account(OSDKUtils.getInstance().getGuestAccount().getUsername());
        assertTrue(guest.guest);
        // The first login must carry the guest's openid and be flagged as a new user.
        assertTrue(EVENTS.get(0).contains("openid=" + guest.openid) && EVENTS.get(0).contains("is_newuser=1"));

        // next login(): the stored guest logs in and, first time today, the bind hint shows
        Dialog hint = bindHint(game);
        assertNotNull(Game.find(hint.getWindow().getDecorView(), guest.openid));
        Game.click(hint, "Bind Now");
        // Bind Now hides the hint rather than dismissing it, which is why going back from the
        // upgrade dialog shows it again.
        assertTrue(Game.dialog() instanceof OAccUpgradeDialog && !hint.isShowing());
        back(Game.dialog(), "Upgrade Account");
        assertTrue(hint.isShowing());
        Game.click(hint, "Switch Account");
        assertTrue(Game.dialog() instanceof OLoginDialog && Game.dialog().isShowing());
        Game.click(Game.dialog(), "More Options");
        Game.click(Game.dialog(), "Play as Guest");
        // Playing as guest from the login picker adds the second login event.
        Game.waitFor(() -> EVENTS.size() == 2);

        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> EVENTS.size() == 3);
        // A second login on the same day brings event 3 without the hint.
        assertFalse(hint.isShowing());

        // a new day: the hint again, Skip goes on to the game
        SPUtil.getInstance().put(DateUtils.stampToDate(System.currentTimeMillis(), "yyyy-MM-dd") + "_osdk_guest_bind_hint_mask", "");
        Game.click(bindHint(game), "Skip");
        Game.waitFor(() -> EVENTS.size() == 4);
        // subList(1, 4) covers indices 1, 2 and 3, so all three later logins must be the same
        // guest as a returning user.
        for (String e : EVENTS.subList(1, 4)) assertTrue(e, e.contains("openid=" + guest.openid) && e.contains("is_newuser=0"));
    }

    @Test
    public void moreLoginDialogReportsGuestAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> guest = new ArrayList<>();
        // The dialog hands the chosen view to this callback, so the list's size counts how often
        // the guest choice fired.
        OMoreLoginDialog dialog = new OMoreLoginDialog(activity, guest::add);
        dialog.show();
        assertNotNull(Game.find(dialog.getWindow().getDecorView(), "Other ways to log in"));
        Game.click(dialog, "Play as Guest");
        assertEquals(1, guest.size());
        // Choosing guest leaves the dialog open; only the close view hides it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(SOCommonUtil.getRes4Id(activity, "o_more_login_close")).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Presses the game's login button and waits until a bind hint is the shown dialog, so a guest
     * must already be stored.
     */
    private static Dialog bindHint(GameActivity game) {
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> Game.dialog() instanceof OBindHintDialog && Game.dialog().isShowing());
        return Game.dialog();
    }

    /** Clicks the back arrow or close icon beside a dialog title. */
    static void back(Dialog dialog, String title) {
        ((ViewGroup) Game.find(dialog.getWindow().getDecorView(), title).getParent()).getChildAt(0).performClick();
        Game.waitFor(() -> true);
    }
}
