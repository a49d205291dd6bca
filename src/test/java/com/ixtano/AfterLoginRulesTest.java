/*
 * Runs a Robolectric scenario of what follows a guest login. It sets the test backend's settings,
 * logs in as a guest and walks through the identity dialog and the phone-binding dialog. It then
 * closes the image notice and checks that no replenish-pay dialog opened while its URL was empty.
 * Next it moves the account's creation time back one day, logs in twice more with web notices, and
 * checks that the bind-phone dialog appeared once in all and that day-two retention was reported
 * once.
 */
package com.ixtano;

import static com.ixtano.AfterLoginTest.*;
import static com.ixtano.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.a.ImageNotifyActivity;
import com.ixtano.hc.a.WebNotifyActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.dialog.OReplenishPayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;

/** Job 7's rules: no top-up page without its URL, identity checks, bind phone's 7 days, image and web notices, next-day login. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginRulesTest {
    @Test
    public void rulesAfterLogin() throws Exception {
        GameActivity game = start();
        // Top-up is switched on but given an empty open_url, so the test can check that its dialog
        // never shows.
        Backend.settings().getJSONObject("repay").fluentPut("is_open", 1).fluentPut("open_url", "");
        // Login settings ask for identity, make it mandatory, ask for phone binding and attach an
        // image notice.
        JSONObject login = Backend.settings().getJSONObject("login").fluentPut("need_identity", "1")
                .fluentPut("force_identity", "1").fluentPut("needbind", "1").fluentPut("notification", notice("img"));
        // A real 40x20 PNG on disk gives the image notice something it can load, and its path
        // replaces the image field.
        File png = File.createTempFile("notice", ".png");
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        login.getJSONObject("notification").put("image", png.getPath());
        guest(game);
        waitFor(() -> shown("Real-name verification"));
        Dialog identity = dialog();
        // With force_identity set, the Skip button is hidden.
        assertEquals(View.GONE, find(identity.getWindow().getDecorView(), "Skip").getVisibility());
        // Confirming with empty fields only shows a toast, and the dialog stays open.
        press(identity, "Confirm");
        assertEquals("Please enter your real name and ID card number", toast());
        type(identity, 0, "Li Lei");
        // "123" is not a valid ID number, so confirming must give the invalid-number toast and
        // keep the dialog open.
        type(identity, 1, "123");
        press(identity, "Confirm");
        waitFor(() -> "Please enter a valid ID number".equals(toast()));
        assertTrue(identity.isShowing());
        // An 18-character ID ending in X is accepted, and the flow moves on to phone binding.
        type(identity, 1, "11010519491231002X");
        press(identity, "Confirm");
        waitFor(() -> shown("Bind Phone Number"));
        Dialog phone = dialog();
        // Send Code with an empty phone field shows a toast instead of sending.
        press(phone, "Send Code");
        assertEquals("Please enter your phone number", toast());
        type(phone, 0, "5551234567");
        press(phone, "Send Code");
        // Waits until the backend has recorded a sent code.
        waitFor(() -> !Backend.outbox().isEmpty());
        // Types a code that differs from the one sent ("111111" if the sent code is "000000", else
        // "000000"), so the confirm must fail.
        type(phone, 1, "000000".equals(Backend.outbox().get(0).code) ? "111111" : "000000");
        press(phone, "Confirm");
        waitFor(() -> "The verification code is wrong or has expired".equals(toast()));
        click(phone, "Don't remind me again");
        press(phone, "Skip");
        // The image notice opens only after the phone dialog is skipped.
        closeNotice(game, ImageNotifyActivity.class);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof OReplenishPayDialog));

        // the same player the next day (twice): no phone bind asked within 7 days, a web notice, one next-day event
        Backend.account(HCUtils.getOpenID()).created -= 86400000L;
        // Logs out and in again as the same guest with an HTML notice, then repeats once more.
        click(game.getWindow().getDecorView(), "logout");
        login.put("notification", notice("html"));
        guest(game);
        closeNotice(game, WebNotifyActivity.class);
        click(game.getWindow().getDecorView(), "logout");
        guest(game);
        closeNotice(game, WebNotifyActivity.class);
        // Across all three logins, exactly one shown dialog contains the bind-phone title.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> find(d.getWindow().getDecorView(), "Bind Phone Number") != null).count());
        // Registration is reported once and day-two retention once, even though two logins fall on
        // the next day.
        assertEquals("[af_complete_registration, af_retention_day2]", names(AppsFlyerLib.EVENTS, "af_complete_registration|af_retention.*"));
        assertEquals("[retention_day2]", names(FirebaseAnalytics.EVENTS, "retention.*"));
    }

    /**
     * Builds a closable notice of the given type, "img" or "html".
     */
    private static JSONObject notice(String type) {
        return JSON.parseObject("{type:'" + type + "',title:'News',content:'<b>Maintenance</b>',can_close:'1'}");
    }

    /** The notice the SDK started shows; its close button ends it and the game hands the result back. */
    private static void closeNotice(GameActivity game, Class<? extends Activity> type) {
        // Waits for the SDK to start the notice activity for a result, then checks that it is the
        // expected class.
        waitFor(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the notice activity from the same intent passes the notice data along to it.
        Activity notice = Robolectric.buildActivity(type, intent).setup().get();
        // In the notice layout, the root's first child holds the content view at index 0 and the
        // close button at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        View content = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        if (content instanceof ImageView) waitFor(() -> ((ImageView) content).getDrawable() != null); // the notice's picture
        ((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
        assertTrue(notice.isFinishing());
        long logins = logins();
        // Hands the notice's result code back to the game, which finishes the login, so the
        // loginSuccess count must grow by exactly one.
        shadowOf(game).receiveResult(intent, shadowOf(notice).getResultCode(), null);
        waitFor(() -> logins() == logins + 1);
    }

    /**
     * Counts the loginSuccess entries in the game's event log.
     */
    private static long logins() {
        return GameActivity.EVENTS.stream().filter(e -> e.startsWith("loginSuccess")).count();
    }
}
