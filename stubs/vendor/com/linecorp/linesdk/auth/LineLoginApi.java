/*
 * Stand-in for the LINE SDK's LineLoginApi (4.x shape). The login screen is the Intent of
 * getLoginIntent, answered by the player's side: a result whose extras hold "id" (the LINE user
 * id), "name" (display name) and "token" (the access token) signs in; no extras means cancelled.
 * The signed-in account is kept for LineApiClient until its logout().
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.api.LineApiClient;

public class LineLoginApi {
    public static Intent getLoginIntent(Context context, String channelId) {
        return new Intent("com.linecorp.linesdk.LOGIN").putExtra("channel_id", channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data == null || data.getExtras() == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        if (TextUtils.isEmpty(data.getStringExtra("id")) || TextUtils.isEmpty(data.getStringExtra("token"))) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null);
        }
        LineProfile profile = new LineProfile(data.getStringExtra("id"), data.getStringExtra("name"));
        LineCredential credential = new LineCredential(new LineAccessToken(data.getStringExtra("token")));
        LineApiClient.signedIn(profile, credential.getAccessToken());
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, credential);
    }
}
