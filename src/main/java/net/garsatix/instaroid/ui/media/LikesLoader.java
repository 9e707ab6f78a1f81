package net.garsatix.instaroid.ui.media;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ErrorMessageRequest;
import net.garsatix.instaroid.io.model.LikesResponse;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.FutureLoader;

/**
 * Fetches the users who liked a media item on a loader's background thread. loadLikes builds the
 * likes URL from the media id and the session's access query and runs an ErrorMessageRequest
 * through runFuture. It then turns the response's data array into a list.
 */
class LikesLoader extends FutureLoader {

    private String mediaId;

    public LikesLoader(Context context, String mediaId) {
        super(context);
        this.mediaId = mediaId;
    }

    public List<User> loadLikes() {
        super.loadInBackground();

        String url = String.format("https://api.instagram.com/v1/media/%s/likes?%s", mediaId, Session.getAccessTokenParam());
        com.android.volley.toolbox.RequestFuture future = com.android.volley.toolbox.RequestFuture.newFuture();
        LikesResponse response = (LikesResponse) runFuture(future, new ErrorMessageRequest(url, LikesResponse.class, null, future, future));

        List<User> result = null;
        // Returns null, not an empty list, when the response or its data is null.
        if (response != null && response.data != null)
            result = Arrays.asList(response.data);

        return result;
    }

    @Override
    public Object loadInBackground() {
        return loadLikes();
    }

}
