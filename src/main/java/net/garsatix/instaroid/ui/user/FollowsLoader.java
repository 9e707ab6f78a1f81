/*
 * Builds the request for each page of a user's follows or followed-by list. The base
 * MoreOffsetLoader supplies the cursor of the wanted page and the future that receives the parsed
 * FollowsResponse.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.FollowsResponse;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.MoreOffsetLoader;

class FollowsLoader extends MoreOffsetLoader<User, FollowsResponse> {

    private String userId;
    private FollowsType type;

    public FollowsLoader(Context context, String userId, FollowsType type) {
        super(context);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected com.android.volley.Request<FollowsResponse> buildRequest(com.android.volley.toolbox.RequestFuture<FollowsResponse> future,
            String cursor) {

        // If encoding fails, the raw id goes into the URL and the failure is logged.
        String encodedUserId = userId;

        try {
            encodedUserId = URLEncoder.encode(userId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.error("Failed to encode tag string: " + userId, e);
        }
        // Example: user "self", type FollowedBy and no cursor give /users/self/followed-by with
        // the token parameter, count=50 and an empty cursor value for the first page.
        String url = String
                .format("https://api.instagram.com/v1/users/%s/%s?%s&count=50&cursor=%s",
                        encodedUserId,
                        type.getLabel(),
                        Session.getAccessTokenParam(),
                        cursor == null ? "" : cursor);

        return new InstagramGsonRequest<FollowsResponse>(url, FollowsResponse.class,
                null, future, future);
    }

}
