package net.garsatix.instaroid.api;

import com.a.a.ad;
import com.a.a.ae;
import com.a.a.af;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.CommentsResponse;

public class CommentApi {

    /**
     * Fetches a media item's comments as a typed response; the query string comes from the
     * session, so every request carries its parameters.
     */
    public CommentsResponse getComments(String mediaId) throws ApiException, ae, ad, af {
        String url = "https://api.instagram.com/v1/media/" + mediaId + "/comments?" + Session.getQueryString();
        return Http.getObject(url, CommentsResponse.class);
    }

    /**
     * Posts the token and text as form fields, not in the URL; returns whether the request
     * succeeded.
     */
    public boolean postComment(String mediaId, String text) throws IOException {
        String url = "https://api.instagram.com/v1/media/" + mediaId + "/comments";

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", Session.getAccessToken());
        params.put("text", text);

        return Http.postForm(url, params);
    }

    /**
     * Deletes one comment by id; the token rides in the query string because the DELETE request
     * sends no form body.
     */
    public boolean deleteComment(String mediaId, String commentId) throws IOException {
        String format = "https://api.instagram.com/v1/media/%s/comments/%s?access_token=%s";
        String url = String.format(format, mediaId, commentId, Session.getAccessToken());

        return Http.delete(url);
    }

}
