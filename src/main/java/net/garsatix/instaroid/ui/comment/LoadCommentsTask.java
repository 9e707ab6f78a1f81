/*
 * Fetches a media item's comments off the UI thread and hands them to the adapter. The media id is
 * the first execute argument. On any caught error the task returns null, and onPostExecute then
 * hides the loader but leaves the adapter's current items as they are.
 */
package net.garsatix.instaroid.ui.comment;

import android.os.AsyncTask;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

import net.garsatix.common.ListLoader;
import net.garsatix.instaroid.api.CommentApi;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.model.Comment;

public class LoadCommentsTask extends AsyncTask<String, Void, List<Comment>> {

    private CommentsAdapter adapter;
    private ListLoader loader;

    public LoadCommentsTask(CommentsAdapter adapter, ListLoader loader) {
        this.adapter = adapter;
        this.loader = loader;
    }

    @Override
    protected List<Comment> doInBackground(String... params) {
        String mediaId = params[0];
        CommentApi commentApi = new CommentApi();
        try {
            // TimeoutError and ServerError are Volley subclasses of VolleyError, so they have to
            // be caught before the VolleyError block.
            return commentApi.getComments(mediaId).getList();
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (TimeoutError e) {
            e.printStackTrace();
        } catch (ServerError e) {
            e.printStackTrace();
        } catch (VolleyError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Comment> comments) {
        super.onPostExecute(comments);
        // Hidden on success and failure alike, so the indicator does not stay up after a load
        // attempt.
        loader.hide();
        if (comments != null) {
            adapter.setItems(comments);
            // Without this notification the ListView would keep showing the old rows; with the
            // list's transcript mode it also scrolls to the newest comment.
            adapter.notifyDataSetChanged();
        }
    }
}
