/*
 * One test of H5 mode, which is switched on through package metadata. It checks that the channel
 * query reports success with a URL built on the backend's h5base, then walks through real-name
 * identity entry and a channel query that fails while the backend is down and succeeds once it is
 * back. h5() filters the shared event list to queryH5 lines, so the assertions compare the ordered
 * outcomes of every query so far.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class H5Test {

    @Test
    public void h5ChannelQueryAndIdentity() throws Exception {
        // H5 mode through the game's settings (manifest meta-data), read again by HC.init
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.ixtano.hc")
                .applicationInfo.metaData.putString("hc_is_h5", "true");
        Backend.start();
        Backend.reset();
        // The base URL set here is what the success URL must start with below.
        Backend.settings().put("h5base", "https://play.other.example");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Game.waitFor(() -> HCUtils.getConfigModel() != null && Game.heard("queryH5Success"));
        // The expected event is the name joined to the URL generated now, compared whole against
        // the only queryH5 event.
        String success = "queryH5Success " + HCUtils.generateUrl(game);
        assertTrue(success, success.startsWith("queryH5Success https://play.other.example/play.php?"));
        assertEquals(List.of(success), h5());
        Game.guestLogin(game);
        Game.click(game.getWindow().getDecorView(), "identity");
        Dialog dialog = Game.dialog();
        confirm(dialog, "", "");
        // Empty fields are refused at once with this toast, with no wait.
        assertEquals("Please enter your real name and ID card number", Game.toast());
        confirm(dialog, "Li Lei", "123");
        Game.waitFor(() -> "Please enter a valid ID number".equals(Game.toast()));
        confirm(dialog, "Li Lei", "11010519491231002X");
        Game.waitFor(() -> !dialog.isShowing());
        // The accepted number ends up on the backend account of the logged-in openid.
        assertEquals("11010519491231002X", Backend.account(HCUtils.getUserModel().getOpenid()).identityNo);
        // three failed queries
        Backend.stop();
        OSDK.getInstance().queryChannel();
        Game.waitFor(() -> Game.heard("queryH5Failure"));
        // The failed round adds one failure event after the success, not one per try.
        assertEquals(List.of(success, "queryH5Failure"), h5());
        // the next query after a failed round gets three fresh tries
        Backend.start();
        OSDK.getInstance().queryChannel();
        // A third queryH5 entry means the fresh round finished, and it must be a success.
        Game.waitFor(() -> h5().size() == 3);
        assertTrue(h5().get(2), h5().get(2).startsWith("queryH5Success https://play.other.example/play.php?"));
    }

    /**
     * This is rebuilt from the shared list on each call, so waits see events as they arrive.
     */
    private static List<String> h5() {
        return GameActivity.EVENTS.stream().filter(e -> e.startsWith("queryH5")).collect(Collectors.toList());
    }

    private static void confirm(Dialog dialog, String name, String id) {
        UserCenterTest.type(dialog, "Real name", name);
        UserCenterTest.type(dialog, "ID card number", id);
        // Runs main-thread work scheduled up to two seconds ahead before Confirm is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Game.click(dialog, "Confirm");
    }
}
