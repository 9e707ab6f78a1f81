/*
 * Deletes one comment in the background between a progress dialog and a reload. onPreExecute shows
 * a cancelable indeterminate dialog, doInBackground calls CommentApi.deleteComment with the stored
 * mediaId and the comment id passed to execute, and onPostExecute dismisses the dialog and either
 * shows a failure toast or asks the activity to reload the comments.
 */
package net.garsatix.instaroid.ui.comment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.api.CommentApi;

public class DeleteCommentTask extends AsyncTask<String, Void, Boolean> {
    private ProgressDialog progressDialog;
    private CommentsActivity activity;
    private String mediaId;

    public DeleteCommentTask(CommentsActivity activity, String mediaId) {
        this.activity = activity;
        this.mediaId = mediaId;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String commentId = params[0];
        CommentApi commentApi = new CommentApi();

        try {
            return commentApi.deleteComment(mediaId, commentId);
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException counts as a failed delete, so onPostExecute shows the toast instead
            // of reloading.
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
            // Reloading fetches the full list again, so the deleted comment disappears only once
            // that request returns.
            activity.loadComments();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.processing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }
}
