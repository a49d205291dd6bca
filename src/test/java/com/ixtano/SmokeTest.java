package com.ixtano;

import static org.junit.Assert.*;

import com.ixtano.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void guestLogin() throws Exception {
        GameActivity game = Game.start();
        Game.click(game.getWindow().getDecorView(), "login");
        Game.waitFor(() -> Game.dialog() != null && Game.dialog().isShowing());
        System.out.println("DIALOG " + Game.dialog().getClass());
        Game.click(Game.dialog(), "More Options");
        Game.click(Game.dialog(), "Play as Guest");
        Game.waitFor(() -> Game.dialog().getClass().getSimpleName().equals("OGuestHintDialog"));
        System.out.println("DIALOG " + Game.dialog().getClass());
        Game.click(Game.dialog(), "Confirm");
        Game.waitFor(() -> GameActivity.EVENTS.stream().anyMatch(e -> e.startsWith("loginSuccess")));
        System.out.println(GameActivity.EVENTS);
    }
}
