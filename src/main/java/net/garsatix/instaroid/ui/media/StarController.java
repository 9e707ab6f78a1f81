package net.garsatix.instaroid.ui.media;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageButton;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.BaseActivity;

import org.json.JSONException;

/**
 * Drives a star button that marks a media item as liked. The constructor shows the off icon,
 * routes clicks to LikeClickListener and starts a thread running LikeCheckRunnable. That runnable
 * reads FavoriteStore, turns the star on through the UI thread if the item is stored, then sets
 * ready. Clicks reach toggle only after that point; toggle flips liked, restarts a LikeTask and
 * tracks a toggle event through the activity.
 */
public class StarController {

    private Drawable onIcon;
    private Drawable offIcon;

    private boolean liked;
    private LikeTask task;
    /**
     * Set by LikeCheckRunnable once the stored state has been read; until then clicks are ignored.
     */
    boolean ready = false;
    /**
     * Package-visible so LikeCheckRunnable can look it up in FavoriteStore.
     */
    String mediaId;
    private BaseActivity activity;
    private ImageButton button;
    private Media media;

    public StarController(BaseActivity activity, ImageButton button, Media media) {
        this.activity = activity;
        this.button = button;
        this.media = media;
        this.mediaId = media.getId();

        Resources res = activity.getResources();
        try {
            offIcon = res.getDrawable(R.drawable.ic_menu_star_off);
            onIcon = res.getDrawable(R.drawable.ic_menu_star_on);
        } catch(Exception e) {
            // fall back to the alternative star icons
            offIcon = res.getDrawable(R.drawable.ic_menu_star_off_3);
            onIcon = res.getDrawable(R.drawable.ic_menu_star_on_3);
        }
        setLiked(false);

        button.setOnClickListener(new LikeClickListener(this));
        new Thread(new LikeCheckRunnable(this, activity)).start();
    }

    final void toggle() {
        // The flip and the task restart happen together under the object's lock.
        synchronized (this) {
            liked = !liked;
            startLikeTask(liked);
        }

        try {
            // Any failure in trackToggle is only printed, so the local state stays flipped either
            // way.
            trackToggle(liked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackToggle(boolean liked) throws JSONException {
        // Tracks +1 for a like and -1 for an unlike as the value of a toggle on likes for this
        // media id.
        Long value = liked ? 1L : -1L;

        activity.trackEvent("toggle", "likes", media.getId(), value);
    }

    private void startLikeTask(boolean liked) {
        // A previous task that has not finished is cancelled, so only the task for the latest
        // state keeps going.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
            task.cancel(true);

        task = new LikeTask(this, activity, liked, media);
        task.execute(mediaId);
    }

    /**
     * Only updates the flag and the icon and sends nothing, which lets LikeUpdateRunnable show the
     * stored state without a request.
     */
    public void setLiked(boolean liked) {
        this.liked = liked;

        Drawable icon = liked ? onIcon : offIcon;
        button.setImageDrawable(icon);
    }
}
