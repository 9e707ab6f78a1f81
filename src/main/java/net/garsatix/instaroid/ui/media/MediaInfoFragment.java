/*
 * Shows one media item, parsed from JSON in its arguments, as a list whose two header views hold
 * the image or video and an info section, with the comments as list rows. onViewCreated builds the
 * headers, binds the media at once, then posts ShowInfoRunnable so the info header is filled a
 * moment later. setMenuVisibility also tries to fill it, and populateHeader does so only once,
 * while the fragment is visible. Visibility drives video autoplay, play and pause, while lifecycle
 * callbacks pause, resume and release the player. Long-pressing the media opens an options menu,
 * and package-visible methods open or download the media or set it as wallpaper.
 */
package net.garsatix.instaroid.ui.media;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.WeakHashMap;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.RequestHelper;
import net.garsatix.instaroid.util.ImageLoader;
import net.garsatix.instaroid.util.ViewUtils;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.ActivityHost;
import net.garsatix.instaroid.ui.BaseActivity;
import net.garsatix.instaroid.ui.comment.CommentsAdapter;
import net.garsatix.instaroid.ui.user.OpenUserListener;
import net.garsatix.instaroid.ui.user.UserActivity;

public class MediaInfoFragment extends ActivityHost implements View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener {

    /**
     * First list header, holding the image or video frame; ImageLoadedListener finds its loading
     * view here.
     */
    ViewGroup mediaContainer;
    /**
     * Second list header, into which populateHeader inflates the info layout.
     */
    LinearLayout headerContainer;

    private ListView listView;

    Media media;
    private CommentsAdapter commentAdapter;
    private VideoPlayer videoPlayer;
    /**
     * Maps each liker avatar to its user for LikedUserClickListener; weak keys let discarded
     * avatar views drop out.
     */
    WeakHashMap<View, User> userViews = new WeakHashMap<View, User>();
    private View.OnClickListener userClickListener = new LikedUserClickListener(this);
    /**
     * Inflated on the first bind and reused, so binding again doesn't add a second location row.
     */
    private View locationView;

    /**
     * Requires the fragment view to exist; getView() is null before onCreateView.
     */
    private View findView(int id) {
        return getView().findViewById(id);
    }

    private void showWallpaperDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.set_wallpaper)
                .setMessage(R.string.set_wallpaper_dialog_msg)
                .setPositiveButton(R.string.ok, new WallpaperDialogListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * The location row is inserted into the time view's parent at the time view's index, which
     * places it just above the time, and a LocationLoadTask then fills it.
     */
    private void bindMediaHeader(Media media) {
        TextView titleView = (TextView) headerContainer.findViewById(R.id.title);
        if (media.hasCaption()) {
            titleView.setText(media.getCaptionText());
            titleView.setVisibility(View.VISIBLE);
            ViewUtils.linkify(titleView);
        } else {
            titleView.setVisibility(View.GONE);
        }

        TextView timeView = (TextView) headerContainer.findViewById(R.id.time);
        timeView.setText(media.getReadableCreatedTime());

        if (media.hasLocation()) {
            if (locationView == null) {
                locationView = getLayoutInflater(null).inflate(R.layout.view_location, headerContainer, false);

                ViewGroup groupView = (ViewGroup) timeView.getParent();
                int index = groupView.indexOfChild(timeView);
                groupView.addView(locationView, index);
            }

            new LocationLoadTask(getActivity(), media.getLocation(), locationView).execute();
        }
    }

    /**
     * The name and the avatar share one OpenUserListener, so tapping either opens the same user.
     */
    private void bindUser(User user) {
        View userView = headerContainer.findViewById(R.id.user);
        OpenUserListener listener = new OpenUserListener(getActivity(), user);

        TextView fullNameText = (TextView) userView.findViewById(R.id.full_name);
        fullNameText.setText(user.getName());
        fullNameText.setOnClickListener(listener);

        SimpleDraweeView userImageView = (SimpleDraweeView) userView.findViewById(R.id.user_img);
        userImageView.setOnClickListener(listener);
        ImageLoader.load(userImageView, user.getProfilePicture());
    }

    // Fills the info header once, only while the fragment is visible and has a view
    @SuppressWarnings("deprecation")
    void populateHeader(boolean withAnim) {
        // commentAdapter doubles as the done flag: it stays null until the first full fill, so
        // later calls from setMenuVisibility or ShowInfoRunnable return here.
        if (commentAdapter != null || !isMenuVisible() || getView() == null) return;

        logEvent("/medias/" + media.getId());

        getLayoutInflater(null).inflate(R.layout.header_media_info, headerContainer);

        // The visibility-driven call fades in; the delayed first call from ShowInfoRunnable passes
        // false.
        if (withAnim) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
            anim.setDuration(200);
            headerContainer.startAnimation(anim);
        }

        // Comment taps are handled only once the header is filled, because the listener is set
        // here.
        listView.setOnItemClickListener(this);
        // addHeaderView wraps the adapter in a HeaderViewListAdapter, so the CommentsAdapter is
        // unwrapped here.
        commentAdapter = (CommentsAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        commentAdapter.setItems(media.getComments());
        commentAdapter.notifyDataSetChanged();

        findView(R.id.set_wallpaper).setOnClickListener(this);

        bindMediaHeader(media);
        bindUser(media.getUser());
        bindShareButton();
        bindCommentsButton();
        bindLikesSection();
        bindStarButton(media);
    }

    /**
     * Expects the media as JSON; onCreate parses it with Gson.
     */
    public static MediaInfoFragment newInstance(String data) {
        MediaInfoFragment f = new MediaInfoFragment();
        Bundle b = new Bundle();
        b.putString("data", data);
        f.setArguments(b);
        return f;
    }

    /**
     * Runs the wallpaper download on a plain thread while a spinner dialog is shown; WallpaperTask
     * dismisses the dialog when it finishes.
     */
    final void startWallpaperDownload() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.set_wallpaper) + "...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.show();

        Thread thread = new Thread(new WallpaperTask(this, dialog));
        thread.start();
    }

    /**
     * The video or image frame is inflated only when the container is empty, so binding again
     * reuses the existing frame. The loader gets the preview URL and then the main one.
     */
    private void bindMediaImage(Media media) {
        if (mediaContainer.getChildCount() < 1)
            ViewGroup.inflate(getActivity(), media.isVideo() ? R.layout.header_video_media_frame : R.layout.header_img_media_frame, mediaContainer);

        SimpleDraweeView draweeView = (SimpleDraweeView) mediaContainer.findViewById(R.id.img);
        draweeView.setOnLongClickListener(this);
        if (!media.isVideo()) {
            ImageLoader.load(draweeView, media.getPreviewImageUrl(), media.getMainImageUrl(), new ImageLoadedListener(this));
        } else {
            ImageLoader.load(draweeView, media.getPreviewImageUrl(), media.getMainImageUrl());
        }

        // Makes the media header square at the screen's smaller side; for example, 1080 on a
        // 1080x1920 screen.
        int size = ViewUtils.getScreenMinSize(getActivity());
        mediaContainer.getLayoutParams().height = size;

        if (media.isVideo()) {
            // A player from an earlier view of this fragment is released before it is replaced.
            if (videoPlayer != null) videoPlayer.release();
            videoPlayer = new VideoPlayer(mediaContainer);
            // Autoplays only if the fragment is visible when it is bound.
            videoPlayer.setAutoPlay(isMenuVisible());
            try {
                videoPlayer.setVideoUrl(media.getVideoUrl());
            } catch (NullPointerException e) {
                com.b.a.a_2.a("media id of no video url is " + media.getId());
                throw e;
            }
        }
    }

    private void bindShareButton() {
        findView(R.id.share).setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Shows a toast first, then sends the request through RequestHelper with this fragment; the
     * two listeners report the outcome.
     */
    private void downloadMedia(String url) {
        Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();
        DownloadRequest req = new DownloadRequest(url, new DownloadSuccessListener(this), new DownloadErrorListener(this));
        RequestHelper.send(req, this);
    }

    /**
     * The controller is not stored here; it is given the activity, the button and the media.
     */
    private void bindStarButton(Media media) {
        ImageButton starView = (ImageButton) findView(R.id.star);
        new StarController((BaseActivity) getActivity(), starView, media);
    }

    /**
     * The count uses the locale's grouping, e.g. 1234 shows as 1,234 in English.
     */
    private void bindCommentsButton() {
        Button btn = (Button) headerContainer.findViewById(R.id.comments_btn);
        if (media != null)
            btn.setText(getString(R.string.comments_with_count, NumberFormat.getInstance().format(media.getCommentsTotalCount())));
        btn.setOnClickListener(new CommentsClickListener(this));
    }

    /**
     * Avatars are rebuilt each time: old ones are removed, then one square view, likes_height on
     * each side, is added per user in media.likes.data and registered in userViews.
     */
    private void bindLikesSection() {
        View likesContainer = headerContainer.findViewById(R.id.likes_container);

        Button likesButton = (Button) likesContainer.findViewById(R.id.likes_btn);
        if (media != null)
            likesButton.setText(getString(R.string.likes_with_count, NumberFormat.getInstance().format(media.getLikesTotalCount())));
        likesButton.setOnClickListener(new LikesClickListener(this));

        int size = (int) getResources().getDimension(R.dimen.likes_height);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(size, size);

        ViewGroup userGroup = (ViewGroup) likesContainer.findViewById(R.id.like_users);
        userGroup.removeAllViews();
        for (User user : media.likes.data) {
            SimpleDraweeView photo = new SimpleDraweeView(getActivity());
            photo.setLayoutParams(itemLayoutParams);
            userViews.put(photo, user);
            photo.setOnClickListener(userClickListener);
            userGroup.addView(photo);
            ImageLoader.load(photo, user.getProfilePicture());
        }
    }

    /**
     * Menu items come from video_options or image_options depending on the media type; the null
     * positive listener just closes the dialog.
     */
    private void showMediaOptions() {
        if (media == null) return;

        int optionsRes = media.isVideo() ? R.array.video_options : R.array.image_options;
        new AlertDialog.Builder(getActivity())
                .setTitle("Media")
                .setItems(optionsRes, new MediaOptionsClickListener(this))
                .setPositiveButton(R.string.close, null)
                .create().show();
    }

    /**
     * A missing handler for the link is silently ignored.
     */
    final void openLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(media.getLink()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    final void downloadVideo() {
        if (media != null)
            downloadMedia(media.getVideoUrl());
    }

    final void downloadImage() {
        if (media != null)
            downloadMedia(media.getMainImageUrl());
    }

    final void openImage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(media.getMainImageUrl()), "image/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openImageFallback();
        }
    }

    final void openVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(media.getVideoUrl()), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openVideoFallback();
        }
    }

    private void openImageFallback() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(media.getMainImageUrl()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openVideoFallback() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(media.getVideoUrl()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Only the wallpaper button is handled here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_wallpaper:
                showWallpaperDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getArguments().getString("data");
        media = new Gson().fromJson(data, Media.class);
        AppLog.info("media id: " + media.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_info, container, false);
    }

    /**
     * Releases the player and clears the field so later callbacks skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions count the two header views, so subtracting the header count gives the
        // comment index: position 2 is comment 0, and header positions go negative and are
        // ignored.
        position -= listView.getHeaderViewsCount();
        if (position < 0) return;

        // The user is passed to UserActivity both by ID and as JSON.
        User user = commentAdapter.getItem(position).getUser();

        Intent intent = new Intent(getActivity(), UserActivity.class);
        intent.putExtra("user_id", user.getId());
        intent.putExtra("data", new Gson().toJson(user, User.class));
        startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a long press on the media image is consumed; returning false leaves other views to
        // their default handling.
        switch (v.getId()) {
            case R.id.img:
                showMediaOptions();
                return true;
        }
        return false;
    }

    /**
     * Pause and resume follow the host lifecycle; visibility changes are handled in
     * setMenuVisibility.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) videoPlayer.resume();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (ListView) view.findViewById(R.id.content);

        // The media frame starts at media_height until bindMediaImage resizes it, and is added as
        // a header that cannot be selected.
        mediaContainer = new FrameLayout(getActivity());
        mediaContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.media_height)));
        listView.addHeaderView(mediaContainer, null, false);

        headerContainer = new LinearLayout(getActivity());
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(headerContainer, null, false);

        // Headers are added before setAdapter, which wraps the adapter in a HeaderViewListAdapter
        // that populateHeader unwraps.
        CommentsAdapter adapter = new CommentsAdapter(getActivity());
        listView.setAdapter(adapter);

        bindMediaImage(media);
        // The info header fill is deferred by 50 ms through ShowInfoRunnable, without animation.
        view.postDelayed(new ShowInfoRunnable(this), 50);
    }

    /**
     * May run before the view exists; populateHeader's guards make such an early call return.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        populateHeader(true);
        if (videoPlayer != null) {
            videoPlayer.setAutoPlay(menuVisible);
            if (menuVisible)
                videoPlayer.play();
            else
                videoPlayer.pause();
        }
    }
}
