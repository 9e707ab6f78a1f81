/*
 * Pulls pages of the signed-in user's feed over HTTP and stores each Media item in the feed
 * provider table as its id, its Gson JSON and its creation time, using one batch per page.
 * syncNewer fetches the newest page with no max_id, while syncOlder passes the smallest stored id
 * as max_id to page further back. A static flag lets only one feed sync run at a time across all
 * instances, so a caller must win tryAcquire before syncing and call release afterwards.
 */
package net.garsatix.instaroid.service;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.PageableMediaResponse;
import net.garsatix.instaroid.io.model.PageableTagMediaResponse;
import net.garsatix.instaroid.provider.FeedContract;

public class FeedDataSyncer {

    /**
     * Shared by every instance; set only inside the synchronized tryAcquire and cleared by
     * release.
     */
    private static boolean syncRunning = false;

    private final Context context;
    private final ContentResolver resolver;

    public FeedDataSyncer(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    // A failed batch is thrown, so the caller does not take it for the end of the feed.
    private int insertMedia(List<Media> medialist) throws VolleyError {
        // One insert operation per media, so the batch result count matches the list size.
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        Iterator<Media> iterator = medialist.iterator();
        while (iterator.hasNext()) {
            Media media = iterator.next();
            operationList.add(buildInsertOperation(media));
        }

        try {
            // A page of 100 media gives 100 results, so the return value counts the rows written.
            ContentProviderResult[] results = resolver.applyBatch("net.garsatix.instaroid", operationList);
            if (results != null) {
                return results.length;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new VolleyError(e);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            throw new VolleyError(e);
        }

        // Reached only when applyBatch returns null rather than throwing.
        return 0;
    }

    /**
     * Besides the id and the full JSON, the row keeps the media's creation time in its own column.
     */
    private ContentProviderOperation buildInsertOperation(Media media) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(FeedContract.MEDIA_URI);
        ContentValues values = new ContentValues();
        values.put("id", media.getId());
        values.put("json", new Gson().toJson(media, Media.class));
        values.put("feed_created_at", media.getCreatedTime());
        builder.withValues(values);
        return builder.build();
    }

    /**
     * An empty value leaves out the paging parameter and asks for the newest page; with param
     * "max_id" and value "123" the path ends in "&max_id=123". Only the list is returned, so the
     * paging flag is dropped.
     */
    private List<Media> fetchFeedList(String param, String value) throws ApiException, TimeoutError, ServerError, VolleyError {
        String path = "https://api.instagram.com/v1/users/self/feed?count=100"
                + "&access_token=" + Session.getAccessToken();

        if (!TextUtils.isEmpty(value)) {
            path += "&" + param + "=" + value;
        }
        PageableTagMediaResponse result = Http.getObject(path, PageableTagMediaResponse.class);
        return result.getList();
    }

    /**
     * Builds the same request as fetchFeedList but returns the whole response, so syncOlder can
     * read hasMore.
     */
    private PageableMediaResponse fetchFeedPage(String param, String value) throws ApiException, TimeoutError, ServerError, VolleyError {
        String path = "https://api.instagram.com/v1/users/self/feed?count=100"
                + "&access_token=" + Session.getAccessToken();

        if (!TextUtils.isEmpty(value)) {
            path += "&" + param + "=" + value;
        }
        return Http.getObject(path, PageableMediaResponse.class);

    }

    // Returns false when a feed sync is already running.
    public static synchronized boolean tryAcquire() {
        if (syncRunning)
            return false;

        // Checking and setting the flag inside one synchronized method keeps two callers from both
        // seeing false.
        syncRunning = true;
        return true;
    }

    /**
     * SyncService calls this in a finally block after every acquired feed sync.
     */
    public static void release() {
        syncRunning = false;
    }

    public static boolean isRunning() {
        return syncRunning;
    }


    /**
     * Matched against the intent's "type" extra in SyncService; any other value, including the
     * default 0, runs syncNewer.
     */
    public static final int TYPE_SYNC_OLDER = 1;

    private int fetchLatestPage() throws ApiException, TimeoutError, ServerError, VolleyError {
        List<Media> medialist = fetchFeedList("max_id", "");

        // A null or empty page returns 0 without running a batch.
        if (medialist == null || medialist.size() < 1) {
            return 0;
        }

        return insertMedia(medialist);
    }

    /**
     * The first row under ascending id order; on an empty table this is "", which makes syncOlder
     * fetch the newest page.
     */
    private String getOldestId() {
        return queryIdByOrder("ASC");
    }

    public int syncNewer() throws ApiException, TimeoutError, ServerError, VolleyError {
        // The timer is marked before the fetch, so a failed fetch still counts as a sync for
        // isDue.
        FeedSyncerFactory.create(context).markSynced();

        return fetchLatestPage();
    }

    // Counts inserted items only while the server reports more pages.
    public int syncOlder() throws ApiException, TimeoutError, ServerError, VolleyError {
        PageableMediaResponse pageableMedia = fetchFeedPage("max_id", getOldestId());

        List<Media> medialist = pageableMedia.getList();
        if (medialist == null || medialist.size() < 1) {
            return 0;
        }

        int result = insertMedia(medialist);

        // With 20 rows inserted and hasMore false this returns 0, which SyncService takes as the
        // end of the feed and answers with a feedback broadcast.
        return pageableMedia.hasMore() ? result : 0;
    }

    /**
     * The order string is appended to "id " as the sort, e.g. "ASC" or "DESC". The first row's id
     * is returned, or "" when the table has no rows, and the cursor is closed in every case.
     */
    public String queryIdByOrder(String order) {
        String id = "";
        String[] columns = new String[] {"id"};
        String sort = "id " + order;
        Cursor c = null;
        try {
            c = resolver.query(FeedContract.MEDIA_URI, columns, null, null, sort);
            if (c.getCount() > 0 && c.moveToFirst()) {
                id = c.getString(0);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return id;
    }


}
