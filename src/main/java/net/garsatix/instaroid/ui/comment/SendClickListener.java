/*
 * Submit button handler that posts the input's text as a comment on a fixed media id, skipping
 * input that is empty after trimming.
 */
package net.garsatix.instaroid.ui.comment;

import android.view.View;
import android.widget.EditText;

import net.garsatix.instaroid.R;

public class SendClickListener implements View.OnClickListener {
    private CommentsActivity activity;
    private String mediaId;

    public SendClickListener(CommentsActivity activity, String mediaId) {
        this.activity = activity;
        this.mediaId = mediaId;
    }

    @Override
    public void onClick(View v) {
        EditText textView = (EditText) activity.findViewById(R.id.text);
        String text = textView.getText().toString().trim();
        // Input of only spaces, such as "   ", trims to "" and starts no task; PostCommentTask
        // reads and trims the text again itself.
        if (!text.equals("")) {
            new PostCommentTask(activity, textView).execute(mediaId);
        }
    }
}
