/*
 * Checks role reporting. Create, login and upgrade calls must reach the backend's stored roles and
 * fire matching AppsFlyer and Firebase events, while a create before login or a repeated create is
 * not sent. The test also checks the expand event's mapped names and values, and that a login
 * report made while the backend is down is sent again later. events() drops the login-time names,
 * so only role events are compared, in AppsFlyer-then-Firebase order.
 */
package com.ixtano;

import static com.ixtano.Game.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    /** Names of the AppsFlyer, then the Firebase events, after the login ones. */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        // Iterates a copy of each vendor list, not the list itself.
        new ArrayList<>(AppsFlyerLib.EVENTS).forEach(e -> names.add(e.name));
        new ArrayList<>(FirebaseAnalytics.EVENTS).forEach(e -> names.add(e.name));
        // removeAll drops every occurrence of these names, not just the first.
        names.removeAll(Arrays.asList("af_activate", "af_complete_registration", "af_login", "activate", "sign_up", "login"));
        return names;
    }

    @Test
    public void roleReportsAndExpandEvent() throws Exception {
        GameActivity game = Game.start();
        View buttons = game.getWindow().getDecorView();
        Game.click(buttons, "create role"); // before login: not sent, and not marked as sent
        Game.guestLogin(game);
        RoleModel incomplete = GameActivity.role();
        incomplete.setRoleid("r200");
        incomplete.setRemainder("");
        // This role, with its remainder cleared, must add no stored role, since exactly one role
        // is expected below.
        HC.getInstance().createRole(game, incomplete);
        Game.click(buttons, "create role");
        Game.click(buttons, "create role"); // the same role again: not sent
        Game.click(buttons, "login role");
        Game.click(buttons, "upgrade role");
        RoleModel up = GameActivity.role();
        up.setRolelevel("20");
        HC.getInstance().upgradeRole(game, up);
        Backend.Account player = Backend.account(HCUtils.getOpenID());
        // Waits until the upgrade to level 20 has reached the backend.
        waitFor(() -> player.roles.size() > 0 && "20".equals(player.roles.get(0).level));
        assertEquals(1, player.roles.size());
        assertEquals("Hero", player.roles.get(0).roleName);
        // The repeated create is not counted, and the single login report gives one login.
        assertEquals(1, player.roles.get(0).logins);
        // Level events for 10 and 20 come from the button's upgrade followed by the upgrade to
        // level 20 just above.
        assertEquals(Arrays.asList("af_create_role", "af_login_role", "af_achieve_level_10", "af_achieve_level_20",
                "createRole", "loginRole", "achieve_level_10", "achieve_level_20"), events());

        AppsFlyerLib.EVENTS.clear();
        FirebaseAnalytics.EVENTS.clear();
        Game.click(buttons, "expand event"); // reportExpandEvent(activity, "r100", "1", "tutorial_complete")
        assertEquals(Arrays.asList("af_tutorial_completion", "tutorial_complete"), events());
        // The expand event's role and server ids reach the AppsFlyer event's values with a success
        // flag.
        assertEquals(Arrays.asList("r100", "1", "success"), Arrays.asList(AppsFlyerLib.EVENTS.get(0).values.get("af_role_id"),
                AppsFlyerLib.EVENTS.get(0).values.get("af_server_id"), AppsFlyerLib.EVENTS.get(0).values.get("af_success")));

        // a report that fails while the backend is down is sent again 15 s after it was made
        Backend.stop();
        Game.click(buttons, "login role");
        Thread.sleep(3000);
        Backend.start();
        // Polls once a second for up to 40 s, covering the 15 s delay plus the 3 s outage, until
        // the resent login is counted.
        for (int i = 0; i < 40 && player.roles.get(0).logins < 2; i++) Thread.sleep(1000);
        assertEquals(2, player.roles.get(0).logins);
    }
}
