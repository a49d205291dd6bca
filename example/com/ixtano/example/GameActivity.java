package com.ixtano.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.OSkuDetails;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.c.HCOSkuDetailsCallBack;
import com.ixtano.tsdk.osdk.OSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The game's part: forwards its lifecycle to the SDK through HC, prints every callback it gets,
 * and has a button for each call a game makes. Its settings are the manifest meta-data (hc_app_id, ...).
 */
public class GameActivity extends Activity {
    /** Every callback the game got, in order, as printed. */
    public static final List<String> EVENTS = new ArrayList<>();

    private final HCCallback callback = new HCCallback() {
        @Override public void loginSuccess(HashMap<String, Object> params) { print("loginSuccess " + params); }
        @Override public void loginFailure(String errorMsg) { print("loginFailure " + errorMsg); }
        @Override public void paySuccess() { print("paySuccess"); }
        @Override public void payFailure(String errorMsg) { print("payFailure " + errorMsg); }
        @Override public void payCancel() { print("payCancel"); }
        @Override public void switchAccount() { print("switchAccount"); }
        @Override public void exit() { print("exit"); }
        @Override public void queryH5Success(String url) { print("queryH5Success " + url); }
        @Override public void queryH5Failure() { print("queryH5Failure"); }
    };

    static void print(String event) {
        EVENTS.add(event);
        System.out.println("GAME >>>> " + event);
    }

    public static RoleModel role() {
        RoleModel role = new RoleModel();
        role.setServerid("1");
        role.setServername("S1");
        role.setRoleid("r100");
        role.setRolename("Hero");
        role.setRolelevel("10");
        role.setViplevel("0");
        role.setRemainder("0");
        return role;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        add(buttons, "login", () -> HC.getInstance().login(this));
        add(buttons, "pay", () -> {
            HashMap<String, String> order = new HashMap<>();
            order.put("product_id", "gem_60");
            order.put("amount", "0.99");
            HC.getInstance().pay(this, role(), order);
        });
        add(buttons, "create role", () -> HC.getInstance().createRole(this, role()));
        add(buttons, "login role", () -> HC.getInstance().loginRole(this, role()));
        add(buttons, "upgrade role", () -> HC.getInstance().upgradeRole(this, role()));
        add(buttons, "expand event", () -> OSDK.getInstance().reportExpandEvent(this, role().getRoleid(), role().getServerid(), "tutorial_complete"));
        add(buttons, "show ball menu", () -> HC.getInstance().showBallMenu(this, 0));
        add(buttons, "hide ball menu", () -> HC.getInstance().hideBallMenu());
        add(buttons, "logout", () -> HC.getInstance().logout());
        add(buttons, "exit", () -> HC.getInstance().exit(this));
        add(buttons, "identity", () -> HC.getInstance().identity(this));
        add(buttons, "update language", () -> HC.getInstance().updateLanguage("en", "US"));
        add(buttons, "query sku", () -> OSDK.getInstance().querySkuListDetails(Arrays.asList("gem_60"), new HCOSkuDetailsCallBack() {
            @Override public void onSkuDetailsResponse(List<OSkuDetails> list) {
                for (OSkuDetails d : list) print("sku " + d.getProductId() + " " + d.getPrice());
            }
            @Override public void onSkuDetailsFailed(String error) { print("sku failed " + error); }
        }));
        add(buttons, "share", () -> OSDK.getInstance().shareRes(Arrays.asList("https://h5.gamesite.example/"), "Hero", "Play with me"));
        add(buttons, "share facebook", () -> OSDK.getInstance().shareFacebook(null, Arrays.asList("https://h5.gamesite.example/"), "Hero", "#hero", "Play with me", "Come"));
        add(buttons, "share line", () -> OSDK.getInstance().shareLine("Play with me", "https://h5.gamesite.example/", null));
        add(buttons, "rewarded ad", () -> OSDK.getInstance().showRewardedAd(this, null));
        add(buttons, "interstitial ad", () -> OSDK.getInstance().showInterstitialAd(this, null));
        add(buttons, "banner ad", () -> OSDK.getInstance().showBannerAd(this, null, null));
        add(buttons, "fb rewarded ad", () -> OSDK.getInstance().showFBRewardedAd(this, null));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);
        HC.init(this, new AppModel(), callback);
        HC.getInstance().onCreate(this, getIntent());
    }

    private void add(LinearLayout buttons, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
    }

    @Override protected void onStart() { super.onStart(); HC.getInstance().onStart(); }
    @Override protected void onRestart() { super.onRestart(); HC.getInstance().onRestart(this); }
    @Override protected void onResume() { super.onResume(); HC.getInstance().onResume(this); }
    @Override protected void onPause() { super.onPause(); HC.getInstance().onPause(this); }
    @Override protected void onStop() { super.onStop(); HC.getInstance().onStop(this); }
    @Override protected void onDestroy() { super.onDestroy(); HC.getInstance().onDestroy(this); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); HC.getInstance().onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HC.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
