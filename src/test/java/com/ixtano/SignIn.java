package com.ixtano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtano.example.GameActivity;
import com.ixtano.tsdk.osdk.dialog.OLoginDialog;

/** t3's helpers: the login picker, the vendor sign-in screens, list rows. */
final class SignIn {
    static void openPicker(GameActivity game) {
        GameActivity.EVENTS.clear();
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> Game.dialog() instanceof OLoginDialog && Game.dialog().isShowing());
    }

    /** Presses the button on the latest dialog and answers the sign-in screen it starts; returns that screen's action. */
    static String answer(GameActivity game, String button, int resultCode, Intent data) {
        Game.click(Game.dialog(), button);
        Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(screen, resultCode, data);
        return screen.getAction();
    }

    /** The row of a list (or grid) that holds the text, once laid out. */
    static View row(View root, String text) {
        Game.waitFor(() -> Game.find(root, text) != null);
        View view = Game.find(root, text);
        while (!(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        return view;
    }

    static void itemClick(View root, String text) {
        View row = row(root, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Game.waitFor(() -> true);
    }
}
