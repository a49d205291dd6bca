/*
 * Checks two game actions. The exit dialog must be focusable, and it ends the game only on
 * Confirm, with Cancel just closing it. "Update language" fetches the config again only when the
 * hc_multi_language meta-data flag is on. To show that it does, the test changes switch_third at
 * the backend and waits for a new config model carrying the new value.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.ixtano.hc.m.ConfigModel;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Job 13 (exit dialog) and job 15 (update language). */
@RunWith(RobolectricTestRunner.class)
public class ExitAndLanguageTest {

    @Test
    public void exitDialogConfirmEndsTheGameCancelDoesNothing() throws Exception {
        View screen = Game.start().getWindow().getDecorView();
        Game.click(screen, "exit");
        Dialog dialog = Game.dialog();
        assertNotNull(Game.find(dialog.getWindow().getDecorView(), "Do you want to exit the game?"));
        // The exit dialog's window can take focus (FLAG_NOT_FOCUSABLE cleared).
        assertEquals(0, dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        Game.click(dialog, "Cancel");
        assertFalse(dialog.isShowing());
        assertFalse(Game.heard("exit"));
        Game.click(screen, "exit");
        // Each exit click shows a new dialog, so the latest one is fetched again.
        Game.click(Game.dialog(), "Confirm");
        assertTrue(Game.heard("exit"));
    }

    @Test
    public void updateLanguageFetchesTheConfigAgainOnlyWithMultiLanguage() throws Exception {
        View screen = Game.start().getWindow().getDecorView();
        ConfigModel before = HCUtils.getConfigModel();
        // A changed value, so a config fetched again can be told apart from the first one.
        Backend.settings().getJSONObject("config").put("switch_third", "0");
        multiLanguage(false);
        Game.click(screen, "update language");
        // With the flag off, the same ConfigModel instance is kept, so nothing was fetched.
        assertSame(before, HCUtils.getConfigModel());

        multiLanguage(true);
        Game.click(screen, "update language");
        Game.waitFor(() -> HCUtils.getConfigModel() != null && HCUtils.getConfigModel() != before);
        assertEquals("0", HCUtils.getConfigModel().getSwitchThird());
        // switch_third "0" turns off the use of third-party SDKs.
        assertFalse(HCUtils.isUseThirdSDK);
    }

    /**
     * Writes the flag into the app's meta-data held by the shadow package manager, then has
     * HCUtils read its settings again; the assert confirms the new value took effect.
     */
    private static void multiLanguage(boolean on) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("hc_multi_language", on);
        HCUtils.loadSettings(app);
        assertEquals(on, HCUtils.isIsMultiLanguage());
    }
}
