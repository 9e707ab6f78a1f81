package net.garsatix.instaroid.ui.media;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.comment.CommentsActivity;

/**
 * Opens the comments of the page's media, handed over as JSON.
 */
class CommentsClickListener implements View.OnClickListener {
    final MediaInfoFragment owner;

    CommentsClickListener(MediaInfoFragment mediaInfoFragment) {
        owner = mediaInfoFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), CommentsActivity.class);
        intent.putExtra("json", new Gson().toJson(owner.media, Media.class));
        owner.startActivity(intent);
    }
}
