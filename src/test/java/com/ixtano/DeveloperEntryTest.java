/*
 * Checks the hidden developer dialog in the login picker. After a guest login and logout it taps
 * the picker's four corner zones, opening the developer dialog only when every zone has been
 * tapped twice. It then long-clicks rows to copy them and switches to the accounts list.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.dialog.ODevelopDialog;
import com.ixtano.tsdk.osdk.dialog.OLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeveloperEntryTest {
    @Test
    public void cornerTapsOpenTheDeveloperDialogWhoseRowsSwitchAndCopy() throws Exception {
        GameActivity game = Game.start();
        Game.guestLogin(game);
        String guest = HCUtils.getUserModel().getUsername();
        Game.click(game.getWindow().getDecorView(), "logout");
        SignIn.openPicker(game);
        // The first child of the dialog's content view holds the tap zones as its children,
        // indexed 0 to 3.
        ViewGroup zones = (ViewGroup) ((ViewGroup) Game.dialog().findViewById(android.R.id.content)).getChildAt(0);
        // a zone counts two taps at most: five on the first corner and seven in all don't open it
        for (int zone : new int[]{0, 0, 0, 0, 0, 1, 1, 2, 2, 3}) zones.getChildAt(zone).performClick();
        assertTrue(Game.dialog() instanceof OLoginDialog);
        // This tap brings zone 3 to two as well, which opens ODevelopDialog.
        zones.getChildAt(3).performClick();
        assertTrue(Game.dialog() instanceof ODevelopDialog);

        View dev = Game.dialog().getWindow().getDecorView();
        // A long click copies the row's text to the clipboard.
        SignIn.row(dev, "app_id: 10001").performLongClick();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("app_id: 10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        SignIn.itemClick(dev, "Accounts");
        // The row shows the guest name in brackets, but the copied text and the toast drop the
        // brackets.
        SignIn.row(dev, "guest_account: [" + guest + "]").performLongClick();
        assertEquals("guest_account: " + guest, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: guest_account: " + guest, Game.toast());
        // After switching to Accounts, the app_id row is no longer in the dialog.
        assertNull(Game.find(dev, "app_id: 10001"));
    }
}
