/*
 * Drives the example game through a guest login with every post-login step switched on in the
 * backend settings: a top-up page, a bind hint, real-name verification, phone binding and a
 * closable notice. It then checks that the game hears loginSuccess only at the end, with a valid
 * MD5 sign. A second pass signs in with Google against a custom top-up address and follows the
 * page's switch-account link. The helpers all act on Game.dialog(), the latest dialog, and on the
 * web view's last loaded URL, so each step must wait until its dialog or page is the newest one.
 */
package com.ixtano;

import static com.ixtano.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtano.example.GameActivity;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.tsdk.osdk.dialog.OBindHintDialog;
import com.ixtano.tsdk.osdk.dialog.OGuestHintDialog;
import com.ixtano.tsdk.osdk.dialog.OReplenishPayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** Job 7: what follows a login, from the top-up page to the game's loginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {
    @Test
    public void chainAfterLogin() throws Exception {
        GameActivity game = start();
        // With is_open set to 1, the top-up page opens right after login, before any other step.
        Backend.settings().getJSONObject("repay").put("is_open", 1);
        // need_identity, needbind and a notice with can_close '1' make the SDK show, in turn, the
        // bind hint, the real-name form, the phone form and the notice, which is what the rest of
        // this test walks through.
        JSONObject login = Backend.settings().getJSONObject("login").fluentPut("need_identity", "1").fluentPut("needbind", "1")
                .fluentPut("notification", JSON.parseObject("{type:'txt',title:'News',content:'Maintenance at 5',can_close:'1'}"));
        login.getJSONObject("bind_email_config").put("need_bind", 1);
        // The google_pay link needs a known product; with no approveNextPurchase call first, its
        // billing flow ends in payCancel.
        BillingClient.addProduct("gem_60", "60 gems", "60 gems", "$0.99", 990000, "USD");
        // guest() does not wait for loginSuccess, because that callback is held back until the
        // notice is confirmed.
        guest(game);
        waitFor(() -> dialog() instanceof OReplenishPayDialog);
        String openid = HCUtils.getOpenID();
        Backend.Account account = Backend.account(openid);
        // Choosing a role shows up as a role on the backend account; the wait makes sure the
        // top-up URL is checked only after that.
        click(game.getWindow().getDecorView(), "login role");
        waitFor(() -> !account.roles.isEmpty());
        WebView page = ((OReplenishPayDialog) dialog()).getWebView();
        // The page is loaded with this account's own access token in its query.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("accesstoken=" + account.accesstoken));
        // FLAG_NOT_FOCUSABLE is cleared, so the page's window can take focus and keyboard input.
        assertEquals(0, dialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // the page's file pick: the chosen file, then a cancel, reach the page through the game's onActivityResult
        List<Uri[]> picked = new ArrayList<>();
        // Two passes: first a content URI with RESULT_OK, then a null intent sent as
        // RESULT_CANCELED. Each pass opens the chooser, takes the intent it started and hands the
        // result back to the game, so picked gets one entry per pass and the cancel gives null.
        for (Intent result : new Intent[]{new Intent().setData(Uri.parse("content://media/7")), null}) {
            shadowOf(page).getWebChromeClient().onShowFileChooser(page, picked::add, new FileChooser());
            // getNextStartedActivityForResult pops the chooser's started intent; passing that same
            // intent to receiveResult matches the request code the game is waiting on.
            Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
            shadowOf(game).receiveResult(pick, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        }
        assertEquals("content://media/7", picked.get(0)[0].toString());
        assertEquals(2, picked.size());
        assertNull(picked.get(1));
        // Taps the page's google_pay link for the registered product; the SDK reports the purchase
        // as payCancel.
        open(page, "google_pay?product_id=gem_60");
        waitFor(() -> heard("payCancel"));
        open(page, "close_window");
        // Closing the page moves on to the bind hint, which shows the guest's openid.
        waitFor(() -> dialog() instanceof OBindHintDialog && dialog().isShowing());
        assertNotNull(find(dialog().getWindow().getDecorView(), openid));
        click(dialog(), "Skip");
        waitFor(() -> shown("Real-name verification"));
        type(dialog(), 0, "Li Lei");
        type(dialog(), 1, "11010519491231002X");
        // press rather than click, so this Confirm lands a second after the last click and is not
        // dropped.
        press(dialog(), "Confirm");
        waitFor(() -> shown("Bind Phone Number"));
        assertEquals("11010519491231002X", account.identityNo);
        Dialog phone = dialog();
        type(phone, 0, "5551234567");
        press(phone, "Send Code");
        // The backend records the sent SMS in its outbox; that code goes into the form's second
        // field.
        waitFor(() -> !Backend.outbox().isEmpty());
        type(phone, 1, Backend.outbox().get(0).code);
        press(phone, "Confirm");
        waitFor(() -> shown("Maintenance at 5"));
        assertEquals("5551234567", account.phone);
        // Phone bound and notice shown, but loginSuccess is still held.
        assertFalse(heard("loginSuccess"));
        click(dialog(), "Confirm");
        String said = GameActivity.EVENTS.get(GameActivity.EVENTS.size() - 1);
        Matcher time = Pattern.compile("timestamp=(\\d+)").matcher(said);
        assertTrue(said, time.find());
        // The sign is the MD5 of "openid=…&timestamp=…&key=stub-app-key" as lowercase hex. %032x
        // pads to 32 digits, so a digest whose first byte is 0x00 (which BigInteger drops) still
        // gives 32 characters.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                ("openid=" + openid + "&timestamp=" + time.group(1) + "&key=stub-app-key").getBytes())));
        assertEquals("loginSuccess {is_newuser=1, openid=" + openid + ", sign=" + sign + ", timestamp=" + time.group(1) + "}", said);
        // Each analytics library logs registration before login, and each name only once.
        assertEquals("[af_complete_registration, af_login]", names(AppsFlyerLib.EVENTS, "af_complete_registration|af_login"));
        assertEquals("[sign_up, login]", names(FirebaseAnalytics.EVENTS, "sign_up|login"));

        // another player's top-up page is their own; its switch-account link logs them out
        click(game.getWindow().getDecorView(), "logout");
        // The next top-up page is built from this open_url; because it already has "?from=game",
        // the SDK's own parameters follow an "&".
        Backend.settings().getJSONObject("repay").put("open_url", "https://api.sdkvendor.example/web/topup?from=game");
        click(game.getWindow().getDecorView(), "login");
        click(dialog(), "Sign in with Google");
        // The Google sign-in result carries id g7, which the backend keeps as account google_g7.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g7").putExtra("email", "b@mail.example").putExtra("token", "gt"));
        waitFor(() -> dialog() instanceof OReplenishPayDialog && dialog().isShowing());
        page = ((OReplenishPayDialog) dialog()).getWebView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://api.sdkvendor.example/web/topup?from=game&"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("accesstoken=" + Backend.account("google_g7").accesstoken));
        // switch_account closes the page, tells the game switchAccount as its latest event and
        // clears the logged-in user.
        open(page, "switch_account");
        assertFalse(dialog().isShowing());
        assertEquals("switchAccount", GameActivity.EVENTS.get(GameActivity.EVENTS.size() - 1));
        assertNull(HCUtils.getUserModel());
    }

    /** The page's file input, as the web view hands it over. */
    private static class FileChooser extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    /** Logs in as a guest through the login picker (a new guest confirms the hint), without waiting for the end. */
    static void guest(GameActivity game) {
        click(game.getWindow().getDecorView(), "login");
        waitFor(() -> dialog() != null && dialog().isShowing());
        click(dialog(), "More Options");
        click(dialog(), "Play as Guest");
        if (dialog() instanceof OGuestHintDialog) click(dialog(), "Confirm");
    }

    /**
     * True only when the latest dialog exists, is showing and holds a view whose text is exactly
     * this string.
     */
    static boolean shown(String text) {
        return dialog() != null && dialog().isShowing() && find(dialog().getWindow().getDecorView(), text) != null;
    }

    /** Clicks in the latest dialog a second later (its buttons ignore quick second clicks). */
    static void press(Dialog dialog, String text) {
        // Moves the test clock on one second, so the dialog's guard against quick repeat clicks
        // lets this click through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(dialog, text);
    }

    /**
     * Fields are numbered by a depth-first walk in child order, so index 0 is the first EditText
     * in the layout; an index past the last one throws.
     */
    static void type(Dialog dialog, int index, String text) {
        List<View> edits = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), edits);
        ((EditText) edits.get(index)).setText(text);
    }

    private static void collect(View view, List<View> edits) {
        if (view instanceof EditText) edits.add(view);
        // The instanceof check inside the loop condition makes a leaf view end the walk at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), edits);
    }

    /** Follows the page's kwsdk link that starts with this, as a tap on it in the web view would. */
    static void open(WebView web, String link) throws Exception {
        // Fetches the HTML of the page's last loaded URL over the network, as the backend serves
        // it.
        String html = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes());
        Matcher m = Pattern.compile("href=\"(kwsdk://" + Pattern.quote(link) + "[^\"]*)\"").matcher(html);
        assertTrue(html, m.find());
        // The href is unescaped from &amp; to & and passed to the page's WebViewClient, as a tap
        // on it would be; idling the main looper then runs whatever that posted.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the recorded analytics events that match, in order. */
    static String names(List<?> events, String regex) {
        // For each event, takes the first space-separated word of its text and keeps it only if
        // the whole word matches the regex, e.g. "[sign_up, login]"; the list is read while
        // holding its own monitor.
        List<String> names = new ArrayList<>();
        synchronized (events) {
            for (Object e : events) {
                String name = e.toString().split(" ")[0];
                if (name.matches(regex)) names.add(name);
            }
        }
        return names.toString();
    }
}
