/*
 * Shows one media item's comments in a list under a header, and lets a logged-in user post
 * comments and delete their own. onCreate adds the header, installs a CommentsAdapter, sets the
 * send state, shows the toolbar loader and starts MediaLoadTask. That task stores mediaId, wires
 * the submit button and then calls loadComments, which is also how posts and deletes reload the
 * list. The adapter is reached through getListAdapter, which unwraps the header wrapper, and list
 * positions are shifted by the header count before indexing it.
 */
package net.garsatix.instaroid.ui.comment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import net.garsatix.common.ListLoader;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.model.Comment;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.BaseListActivity;
import net.garsatix.instaroid.ui.ToolbarHelper;
import net.garsatix.instaroid.ui.user.UserActivity;

public class CommentsActivity extends BaseListActivity
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Toolbar progress indicator created in onCreate and handed to each LoadCommentsTask, which
     * hides it when a load ends.
     */
    private ListLoader loader;

    @Override
    public AdapterView getAdapterView() {
        // Delegates to getListView, which reads the base class's adapter view, so this override
        // does not end up calling itself.
        return getListView();
    }

    /**
     * Set by MediaLoadTask through setMediaId before it first calls loadComments;
     * DeleteClickListener reads it when a delete is confirmed.
     */
    String mediaId;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    // The list has a header view, so the real adapter is wrapped.
    @Override
    public ListAdapter getListAdapter() {
        // The cast holds because onCreate adds the header before setListAdapter, so the ListView
        // wraps the adapter in a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) super.getListAdapter()).getWrappedAdapter();
    }

    public void loadComments() {
        // Each call starts a new task for the current mediaId, and that task hands its result to
        // the adapter when it finishes.
        new LoadCommentsTask((CommentsAdapter) getListAdapter(), loader).execute(mediaId);
    }

    public void refreshSendState() {
        EditText textView = (EditText) findViewById(R.id.text);
        Button submitButton = (Button) findViewById(R.id.submit);
        // Read again on every call, so a login finished after onCreate is picked up here.
        boolean enabled = Session.isLoggedIn();
        submitButton.setEnabled(enabled);
        // Tapping the input while logged out starts the login flow.
        textView.setOnClickListener(enabled ? null : new LoginClickListener(this));
    }

    public ListView getListView() {
        // Calls the base class directly rather than getAdapterView, which would call back into
        // this method.
        return (ListView) super.getAdapterView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one LoginClickListener passes to Navigator.startLogin.
        switch (requestCode) {
            case 1:
                // Only RESULT_FIRST_USER refreshes; any other result leaves the input in its
                // logged-out state.
                if (resultCode == RESULT_FIRST_USER) {
                    refreshSendState();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);

        ListView listView = getListView();
        // Inflated with the list as parent but not attached, so it gets list layout params;
        // addHeaderView attaches it.
        View header = getLayoutInflater().inflate(R.layout.header_comments, listView, false);
        // A non-selectable header gets no item clicks, so both click handlers only ever see
        // comment rows.
        listView.addHeaderView(header, null, false);
        // Keeps the list scrolled to the bottom whenever the adapter reports a change, so the
        // newest comments stay in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // Must come after addHeaderView so getListAdapter can unwrap the adapter.
        setListAdapter(new CommentsAdapter(this));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Runs before any media is loaded; the submit button's click listener is attached later by
        // MediaLoadTask.
        refreshSendState();

        loader = ToolbarHelper.createLoader(this);
        // Stays visible through MediaLoadTask and the comment load it triggers; only
        // LoadCommentsTask hides it.
        loader.show();
        new MediaLoadTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count turns a list position into an adapter index: with one
        // header, list position 1 is comment 0.
        User user = ((CommentsAdapter) getListAdapter()).getItem(position - getListView().getHeaderViewsCount()).getUser();
        if (user != null) {
            Intent intent = new Intent(this, UserActivity.class);
            intent.putExtra("user_id", user.getId());
            // Sends the whole user as JSON next to its id, so UserActivity gets the user data
            // along with the id.
            intent.putExtra("data", new Gson().toJson(user, User.class));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = ((CommentsAdapter) getListAdapter()).getItem(position - getListView().getHeaderViewsCount());
        String commentId = comment.getId();
        // A comment without a user is no one's own, so it is not deleted.
        String userId = comment.getUser() == null ? null : comment.getUser().getId();
        // Only the logged-in user's own comments can be deleted.
        if (TextUtils.isEmpty(userId) || !userId.equals(Session.getUserId())) {
            return false;
        }

        // OK starts the delete through DeleteClickListener; Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_comment_message)
                .setPositiveButton(R.string.ok, new DeleteClickListener(this, commentId))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
        // Consumes the long press only when a delete dialog was shown; the false return above lets
        // it pass through.
        return true;
    }

}
