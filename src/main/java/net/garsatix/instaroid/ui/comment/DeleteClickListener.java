/*
 * Dialog OK handler that starts a DeleteCommentTask for one comment, reading the activity's
 * mediaId when OK is tapped rather than when the dialog was built.
 */
package net.garsatix.instaroid.ui.comment;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final CommentsActivity activity;
    private String commentId;

    public DeleteClickListener(CommentsActivity activity, String commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DeleteCommentTask(activity, activity.mediaId).execute(commentId);
    }
}
