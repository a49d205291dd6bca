// Stand-in for the LINE SDK's LineApiClient: answers from the account the login screen signed in, until logout().
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineApiClient {
    private static LineProfile sProfile;
    private static LineAccessToken sToken;

    LineApiClient() {
    }

    /** Stand-in only: called by LineLoginApi when its login screen signed a user in. */
    public static synchronized void signedIn(LineProfile profile, LineAccessToken token) {
        sProfile = profile;
        sToken = token;
    }

    public synchronized LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        return sToken == null ? LineApiResponse.<LineAccessToken>createAsError(LineApiResponseCode.INTERNAL_ERROR) : LineApiResponse.createAsSuccess(sToken);
    }

    public synchronized LineApiResponse<LineProfile> getProfile() {
        return sProfile == null ? LineApiResponse.<LineProfile>createAsError(LineApiResponseCode.INTERNAL_ERROR) : LineApiResponse.createAsSuccess(sProfile);
    }

    public LineApiResponse<?> logout() {
        signedIn(null, null);
        return LineApiResponse.createAsSuccess(null);
    }
}
