/*
 * Calls the remote comment endpoints for one media item: listing its comments, posting a new
 * comment and deleting one by id. Each method builds the URL from the ids, adds the session's
 * access token and waits on a blocking Http call, so it holds its thread until the reply arrives.
 */
package net.garsatix.instaroid.api;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.CommentsResponse;

public class CommentApi {

    public CommentsResponse getComments(String mediaId) throws ApiException, TimeoutError, ServerError, VolleyError {
        String url = "https://api.instagram.com/v1/media/" + mediaId + "/comments?" + Session.getAccessTokenParam();
        return Http.getObject(url, CommentsResponse.class);
    }

    public boolean addComment(String mediaId, String text) throws IOException {
        String url = "https://api.instagram.com/v1/media/" + mediaId + "/comments";

        Map<String, String> params = new HashMap<String, String>();
        // A POST sends the token as a form field next to the text, not in the URL.
        params.put("access_token", Session.getAccessToken());
        params.put("text", text);

        return Http.postForm(url, params);
    }

    public boolean deleteComment(String mediaId, String commentId) throws IOException {
        String format = "https://api.instagram.com/v1/media/%s/comments/%s?access_token=%s";
        String url = String.format(format, mediaId, commentId, Session.getAccessToken());

        return Http.delete(url);
    }

}
