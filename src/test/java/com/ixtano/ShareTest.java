/*
 * Checks the share entry points by reading the intents the activity starts. The first test uses
 * the game's buttons for the system chooser, Facebook and LINE. The second calls OSDK directly
 * with files, pictures and links, and ends with a Facebook share that has nothing to send. Each
 * check takes the next started activity, so every share must start exactly one intent before it is
 * read, except the failing one, which only toasts.
 */
package com.ixtano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixtano.example.GameActivity;
import com.ixtano.tsdk.osdk.OSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Both tests expect this link in the shared text, so it must match the game's share content.
     */
    private static final String LINK = "https://h5.gamesite.example/";
    private GameActivity game;

    @Test
    public void theGamesShareButtonsOpenTheSystemSheetFacebookAndLine() throws Exception {
        game = Game.start();
        Intent chooser = press("share");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The title and text are joined into one string, so any change in order or separator shows
        // up in a single comparison.
        assertEquals(Intent.ACTION_SEND + " text/plain Hero Play with me\n" + LINK,
                send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TITLE) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
        Intent facebook = press("share facebook");
        assertEquals("com.facebook.platform.SHARE " + LINK + " #hero Come", facebook.getAction() + " "
                + facebook.getStringExtra("link") + " " + facebook.getStringExtra("hashtag") + " " + facebook.getStringExtra("quote"));
        // The LINE button opens a share URL whose text parameter is the encoded message plus link.
        assertEquals(Uri.parse("https://line.me/R/share?text=" + Uri.encode("Play with me\n" + LINK)), press("share line").getData());
    }

    @Test
    public void filesPicturesAndAFailedShare() throws Exception {
        game = Game.start();
        OSDK sdk = OSDK.getInstance();
        sdk.shareRes(Arrays.asList("/sdcard/a.png", "content://pics/b.png", LINK), "Hero", null);
        Intent send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.parse("file:///sdcard/a.png"), Uri.parse("content://pics/b.png")), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        sdk.shareFacebook(Collections.singletonList(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)), null, "Hero", null, "d", "q");
        Intent facebook = shadowOf(game).getNextStartedActivity();
        // One bitmap gives one photo extra, and with no link passed the link extra is absent.
        assertEquals(1, facebook.getParcelableArrayListExtra("photos").size());
        assertNull(facebook.getStringExtra("link"));
        sdk.shareLine("Hi", null, "content://pics/b.png");
        Intent line = shadowOf(game).getNextStartedActivity();
        // The LINE share targets the LINE package directly and attaches the content URI as the
        // stream.
        assertEquals("jp.naver.line.android Hi content://pics/b.png", line.getPackage() + " "
                + line.getStringExtra(Intent.EXTRA_TEXT) + " " + line.getParcelableExtra(Intent.EXTRA_STREAM));
        // neither pictures nor a link: the player hears the share failed
        sdk.shareFacebook(null, null, "Hero", null, "d", "q");
        // With neither pictures nor a link, no intent is read; the failure comes only as a toast.
        assertTrue(Game.toast(), Game.toast().startsWith("Share failed: "));
    }

    /**
     * Returns null if the click started no activity, so later getters would throw
     * NullPointerException.
     */
    private Intent press(String button) {
        Game.click(game.getWindow().getDecorView(), button);
        return shadowOf(game).getNextStartedActivity();
    }
}
