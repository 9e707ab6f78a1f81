/*
 * Runs the OAuth code exchange and keeps its result in the private preferences file named session.
 * The static getters read that file through the application context. The constructor's context is
 * used only by logout. authorize must succeed before isLoggedIn, getUserId or isAdmin report a
 * user.
 */
package net.garsatix.instaroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.AccessTokenResponse;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.provider.FeedContract;
import net.garsatix.instaroid.provider.LikesContract;

/**
 * The OAuth session: the access token and the signed-in user, kept in preferences.
 */
public class Session {

    /**
     * Built once when the class loads; getAuthUrl passes it through Config.resolve on every call,
     * so setting the server property later still redirects it.
     */
    private static final String AUTH_URL = "https://api.instagram.com/oauth/authorize/?client_id="
            + Config.getClientId() + "&redirect_uri=" + Config.REDIRECT_URI + "&response_type=code";
    private static final String TOKEN_URL = "https://api.instagram.com/oauth/access_token";

    private final Context context;

    public Session(Context context) {
        this.context = context;
    }

    /**
     * Static, so the getters work without a Session instance; a GlobalApplication must already
     * exist.
     */
    private static SharedPreferences getPreferences() {
        return GlobalApplication.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    /**
     * Exchanges the code carried by the redirect URL for a token and stores it with the user.
     */
    public void authorize(String redirectUrl) throws Exception {
        // Only the query parameter named code is read; for a redirect ending in ?code=abc the code
        // is abc.
        String code = Uri.parse(redirectUrl).getQueryParameter("code");
        if (code == null) throw new IllegalArgumentException("no code in " + redirectUrl);

        Map<String, String> params = new HashMap<String, String>();
        params.put("client_id", Config.getClientId());
        params.put("client_secret", Config.CLIENT_SECRET);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", Config.REDIRECT_URI);
        params.put("code", code);
        // A failure here propagates before the preferences are touched, so a failed exchange
        // leaves any earlier session as it was.
        AccessTokenResponse res = Http.getObjectWithParams(TOKEN_URL, params, AccessTokenResponse.class);

        // commit writes synchronously, so isLoggedIn is already true when authorize returns.
        getPreferences().edit()
                .putString("access_token", res.getAccessToken())
                .putString("user_id", res.getUser().getId())
                .putString("user", new Gson().toJson(res.getUser(), User.class))
                .commit();
    }

    /**
     * Forgets the token and user, and the signed-in user's feed and likes with their sync times.
     */
    public void logout(DoneCallback callback) {
        // Everything here runs on the caller's thread, and the callback fires only after all the
        // clears and deletes return.
        getPreferences().edit().clear().commit();
        context.getSharedPreferences("FeedSyncer", Context.MODE_PRIVATE).edit().clear().commit();
        // A null selection removes every row of the table, and the provider notifies observers of
        // each URI.
        context.getContentResolver().delete(FeedContract.CONTENT_URI, null, null);
        context.getContentResolver().delete(LikesContract.CONTENT_URI, null, null);
        callback.onDone();
    }

    /**
     * A stored token alone counts as signed in; its age is never checked.
     */
    public static boolean isLoggedIn() {
        return getAccessToken() != null;
    }

    public static boolean isAdmin() {
        // Calling equals on the constant makes a missing user id come out false.
        return Config.ADMIN_USER_ID.equals(getUserId());
    }

    public static String getAccessToken() {
        return getPreferences().getString("access_token", null);
    }

    public static String getUserId() {
        return getPreferences().getString("user_id", null);
    }

    /**
     * The authorize page the login screen opens.
     */
    public static String getAuthUrl() {
        return Config.resolve(AUTH_URL);
    }

    /**
     * The token as a query parameter, to follow "?" or "&".
     */
    public static String getAccessTokenParam() {
        // With no token stored, string concatenation yields access_token=null.
        return "access_token=" + getAccessToken();
    }
}
