/*
 * Reads the signed-in user's liked media and adds or removes a like on one media item, each
 * through a blocking Http call authorised by the session token. Liking POSTs the token as a form
 * field, while unliking sends a DELETE to the same likes URL with the token in its query string.
 */
package net.garsatix.instaroid.api;

import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.MyLikedMediaResponse;

public class LikeApi {

    private String likesUrl(String mediaId) {
        return "https://api.instagram.com/v1/media/" + mediaId + "/likes?access_token="
                + Session.getAccessToken();
    }

    public List<Media> getLikedMedia() throws VolleyError {
        String url = "https://api.instagram.com/v1/users/self/media/liked"
                + "?count=100&access_token=" + Session.getAccessToken();
        MyLikedMediaResponse res = Http.getObject(url, MyLikedMediaResponse.class);
        return res.getList();
    }

    public boolean like(String mediaId) throws IOException {
        return Http.postWithToken("https://api.instagram.com/v1/media/" + mediaId + "/likes",
                Session.getAccessToken());
    }

    public boolean unlike(String mediaId) throws IOException {
        return Http.delete(likesUrl(mediaId));
    }

}
