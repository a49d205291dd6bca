// Stand-in for the Facebook SDK's AccessToken: the signed-in user's token, kept as the current one until logout.
package com.facebook;

public final class AccessToken {
    private static AccessToken sCurrent;
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return sCurrent; }

    public static void setCurrentAccessToken(AccessToken accessToken) { sCurrent = accessToken; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }
}
