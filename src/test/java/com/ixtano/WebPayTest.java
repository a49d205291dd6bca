/*
 * Checks the pay page in HC mode. The pay button starts BPActivity, whose WebView loads a backend
 * page. Following its links and handing the final URL to the page's WebViewClient must finish the
 * activity and send payCancel or paySuccess. The backend order status shows whether the page paid.
 */
package com.ixtano;

import static com.ixtano.Game.heard;
import static com.ixtano.Game.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixtano.example.GameActivity;
import com.ixtano.hc.a.BPActivity;
import com.ixtano.hc.u.HCUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {
    /** Pays from the game, opens the pay page it started, follows the page's links to the kwsdk link labelled last. */
    private static BPActivity payOnPage(GameActivity game, String... labels) throws Exception {
        Game.click(game.getWindow().getDecorView(), "pay");
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the started intent while the wait polls for
        // it.
        waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        BPActivity pay = Robolectric.buildActivity(BPActivity.class, started[0]).setup().get();
        WebView page = (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        for (String label : labels) {
            String html = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
            // Finds the href just before the label text, so each label must follow its link's
            // closing quote and > directly.
            Matcher m = Pattern.compile("href=\"([^\"]+)\">" + label).matcher(html);
            assertTrue(html, m.find());
            url = m.group(1);
        }
        // The client must take over this URL itself, and doing so finishes the pay activity.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        assertTrue(pay.isFinishing());
        return pay;
    }

    private static Backend.Order order(BPActivity pay) {
        return Backend.order(pay.getIntent().getStringExtra("out_trade_no"));
    }

    @Test
    public void webPayPage() throws Exception {
        GameActivity game = Game.start();
        Game.guestLogin(game);
        HCUtils.isUseThirdSDK = false; // HC mode, as the config's switch_third "0" sets it
        BPActivity cancelled = payOnPage(game, "Cancel");
        assertTrue(heard("payCancel"));
        // Cancelling leaves the order MADE, while Pay now followed by Back to the game leaves it
        // PAID.
        assertEquals(Backend.Order.MADE, order(cancelled).status);
        BPActivity paid = payOnPage(game, "Pay now", "Back to the game");
        waitFor(() -> heard("paySuccess"));
        assertEquals(Backend.Order.PAID, order(paid).status);
    }
}
