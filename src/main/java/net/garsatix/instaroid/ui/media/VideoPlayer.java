package net.garsatix.instaroid.ui.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import net.garsatix.instaroid.R;

/**
 * Controls playback in a view holding a preview image, a VideoView, a play icon and a loading
 * indicator. Playback only becomes possible after the VideoView reports prepared, which stores the
 * MediaPlayer; until then play, pause and touch toggling do nothing. Tapping the image starts
 * playback with a fade, touching the video toggles pause, and completion brings the image and icon
 * back. Callers set the URL and may set autoPlay so playback starts as soon as preparation ends.
 */
class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, View.OnTouchListener {

    private View root;

    public VideoPlayer(View root) {
        this.root = root;
        loading = root.findViewById(R.id.loading);
        videoIcon = (ImageView) root.findViewById(R.id.video_icon);
        // The icon and the video are shown at once; the image stays visible until play hides it.
        videoIcon.setVisibility(View.VISIBLE);
        image = (ImageView) root.findViewById(R.id.img);
        image.setOnClickListener(this);

        video = (VideoView) root.findViewById(R.id.video);
        video.setVisibility(View.VISIBLE);

        video.setOnPreparedListener(this);
        video.setOnCompletionListener(this);
        video.setOnTouchListener(this);
        video.setOnErrorListener(this);

    }

    private boolean autoPlay;

    private void togglePlayback() {
        if (player != null) {
            if (player.isPlaying())
                player.pause();
            else
                player.start();
        }
    }

    private void onImageClicked() {
        play();
    }

    private ImageView videoIcon;

    public void play() {
        if (player != null) {
            videoIcon.setVisibility(View.GONE);
            // The fade-out only runs while the image is showing, for example on first play or
            // after a completion made it visible again.
            if (image.isShown()) {
                image.setVisibility(View.GONE);
                image.startAnimation(AnimationUtils.loadAnimation(root.getContext(),
                        android.R.anim.fade_out));
            }
            if (!player.isPlaying())
                player.start();
        }
    }

    private VideoView video;
    private ImageView image;
    private MediaPlayer player;

    public void setVideoUrl(String videoUrl) {
        if(videoUrl == null) {
            // A null URL is rejected right away with an explicit NullPointerException message.
            throw new NullPointerException("video url is null");
        }
        video.setVideoURI(Uri.parse(videoUrl));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void pause() {
        if (player != null && player.isPlaying())
            player.pause();
    }

    /**
     * Plays again only where autoPlay is set, so only the visible page resumes.
     */
    public void resume() {
        if (autoPlay)
            play();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img:
            onImageClicked();
            break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoIcon.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        image.startAnimation(AnimationUtils.loadAnimation(root.getContext(),
                android.R.anim.fade_in));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        loading.setVisibility(View.GONE);
        // Returning true marks the error as handled for the VideoView, and clearing autoPlay stops
        // a later prepare from starting playback by itself.
        autoPlay = false;
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Storing this player is what enables play, pause and touch toggling.
        this.player = mp;
        loading.setVisibility(View.GONE);
        if (autoPlay)
            play();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.video:
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                togglePlayback();
                break;
            }
            break;
        }
        // Always consumes the touch, which keeps the gesture's later events, including ACTION_UP,
        // coming to this listener.
        return true;
    }

    private final View loading;

    /**
     * Drops the reference without releasing the player, unlike release below.
     */
    public void clearPlayer() {
        player = null;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Restores the pre-playback look, with image, icon and spinner, while a new video loads.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        videoIcon.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
    }

}
