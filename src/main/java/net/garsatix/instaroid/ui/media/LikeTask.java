/*
 * Applies a like or unlike for one media item off the UI thread, updating the local favorites
 * first and then the remote API when a session is logged in. The media ID is the first execute
 * argument. The star is set optimistically in onPreExecute. If the remote call fails, the local
 * favorite change is reversed, and onPostExecute shows the error string and flips the star back.
 */
package net.garsatix.instaroid.ui.media;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.api.LikeApi;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.provider.FavoriteStore;

public class LikeTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Set in the background only on failure and read on the UI thread in handleResult.
     */
    private int errorRes;
    private StarController starController;
    private Context context;
    private boolean liked;
    private Media media;

    public LikeTask(StarController starController, Context context, boolean liked, Media media) {
        this.starController = starController;
        this.context = context;
        this.liked = liked;
        this.media = media;
    }

    private void setErrorRes(int errorRes) {
        this.errorRes = errorRes;
    }

    /**
     * Adds or removes the media in the local favorite store; requestLike calls it with the flag
     * inverted to roll a change back.
     */
    private void updateFavorite(String mediaId, boolean liked) {
        FavoriteStore store = new FavoriteStore(context);
        if (liked)
            store.add(mediaId, media);
        else
            store.remove(mediaId);
    }

    /**
     * Returns false only when the remote request fails; cancellation and the logged-out case both
     * return true, so no error is shown. When logged out, only the local favorites change.
     */
    protected Boolean requestLike(String... ids) {
        if (isCancelled()) return true;
        String mediaId = ids[0];

        updateFavorite(mediaId, liked);
        if (isCancelled()) return true;

        if (Session.isLoggedIn()) {
            LikeApi api = new LikeApi();
            try {
                if (liked) {
                    // A refused like comes back as false, not as an exception.
                    if (!api.like(mediaId)) throw new IOException("like refused");
                } else {
                    api.unlike(mediaId);
                }
            } catch (IOException e) {
                // roll back the local favorite state
                updateFavorite(mediaId, !liked);
                setErrorRes(R.string.fail_to_request);
                e.printStackTrace();
                return false;
            }
        }

        if (isCancelled()) return true;
        return true;
    }

    /**
     * On a false result errorRes has already been set by requestLike, so it is valid to show here;
     * the star goes back to the state it had before onPreExecute changed it.
     */
    protected void handleResult(Boolean success) {
        super.onPostExecute(success);

        if (!success) {
            Toaster.show(context, errorRes);
            starController.setLiked(!liked);
        }
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        return requestLike(ids);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        handleResult(success);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        starController.setLiked(liked);
    }
}
