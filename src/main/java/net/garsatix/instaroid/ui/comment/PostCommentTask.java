/*
 * Posts the typed text as a comment on the media whose id is passed to execute, under a progress
 * dialog. onPreExecute captures the trimmed text and shows a cancelable indeterminate dialog,
 * doInBackground sends it through CommentApi.addComment, and onPostExecute dismisses the dialog
 * and either shows a failure toast or clears the input and reloads the comments.
 */
package net.garsatix.instaroid.ui.comment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import java.io.IOException;

import net.garsatix.common.Logger;
import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.api.CommentApi;

public class PostCommentTask extends AsyncTask<String, Void, Boolean> {
    private ProgressDialog progressDialog;
    private CommentsActivity activity;
    private EditText inputView;
    /**
     * Written in onPreExecute and read in doInBackground; AsyncTask runs those two in that order,
     * so the background thread sees the captured text.
     */
    private String commentText;

    public PostCommentTask(CommentsActivity activity, EditText inputView) {
        this.activity = activity;
        this.inputView = inputView;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String mediaId = params[0];
        CommentApi commentApi = new CommentApi();
        try {
            return commentApi.addComment(mediaId, commentText);
        } catch (IOException e) {
            Logger.log(e.getMessage());
            e.printStackTrace();
            // An IOException is logged by its message and treated as a failed post.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (!result) {
            Toaster.show(activity, R.string.fail_to_request);
        } else {
            // Cleared only on success, so after a failure the typed text stays in the input and
            // can be sent again.
            inputView.setText("");
            activity.loadComments();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read on the UI thread at the tap, so later edits do not change what is sent.
        commentText = inputView.getText().toString().trim();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.processing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
