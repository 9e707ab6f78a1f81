/*
 * Reads the media passed to the activity as JSON, records its id, wires the submit button, then
 * fills the header and starts the comment load. Gson parses the intent's json extra, and bindMedia
 * sets the activity's mediaId and a SendClickListener for that id before onPostExecute runs.
 * onPostExecute sets the caption, author name and low-resolution photo when media was parsed, and
 * calls loadComments in both outcomes, which is what first fills the list.
 */
package net.garsatix.instaroid.ui.comment;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.util.ImageLoader;

import org.json.JSONException;

public class MediaLoadTask extends AsyncTask<Void, Void, Media> {
    private TextView captionView;
    private TextView nameView;
    private SimpleDraweeView photoView;
    private CommentsAdapter adapter;
    private CommentsActivity activity;

    public MediaLoadTask(CommentsActivity activity) {
        this.activity = activity;
    }

    private void bindMedia(Media media) throws JSONException {
        String id = media.getId();

        activity.setMediaId(id);

        final Button submit = (Button) activity.findViewById(R.id.submit);
        // Attaches the only submit listener in this code, bound to this media's id; until it runs,
        // tapping submit posts nothing.
        submit.setOnClickListener(new SendClickListener(activity, id));
    }

    @Override
    protected Media doInBackground(Void... params) {
        captionView = (TextView) activity.findViewById(R.id.caption);
        nameView = (TextView) activity.findViewById(R.id.name);
        photoView = (SimpleDraweeView) activity.findViewById(R.id.photo);
        adapter = (CommentsAdapter) activity.getListAdapter();

        Media media;
        try {
            // Expects the media under the json extra of the intent that started the activity.
            String json = activity.getIntent().getStringExtra("json");
            media = new Gson().fromJson(json, Media.class);
            bindMedia(media);
        } catch (JSONException e) {
            e.printStackTrace();
            media = null;
        }
        return media;
    }

    @Override
    protected void onPostExecute(Media media) {
        super.onPostExecute(media);
        if (media != null) {
            captionView.setText(media.getCaptionText());
            nameView.setText(media.getUser().getName());
            ImageLoader.load(photoView, media.getLowResolutionImageUrl());
        }
        adapter.notifyDataSetChanged();

        // Runs after doInBackground has set mediaId, so the comment request uses this media's id.
        activity.loadComments();
    }
}
