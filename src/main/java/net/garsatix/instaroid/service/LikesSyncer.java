/*
 * Fetches the user's liked media through LikeApi and batch-inserts each item into the likes
 * provider table as its id and Gson JSON. A static flag lets only one likes sync run at a time,
 * taken with tryAcquire and cleared with release. Unlike the feed syncer, failures here are logged
 * and come back as 0 rows rather than being thrown.
 */
package net.garsatix.instaroid.service;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.api.LikeApi;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.provider.LikesContract;

public class LikesSyncer {
    /**
     * Shared by every instance; set in the synchronized tryAcquire and cleared by release.
     */
    private static boolean syncRunning = false;

    private final Gson gson;
    private final ContentResolver resolver;

    private Context context;

    public LikesSyncer(Context context) {
        this.gson = new Gson();
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    /**
     * Returns the number of batch results, one per media. Provider errors are logged and give 0,
     * so a failure looks the same as an empty list.
     */
    private int insertMedia(List<Media> medialist) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        Iterator<Media> iterator = medialist.iterator();
        while (iterator.hasNext()) {
            Media media = iterator.next();
            operationList.add(buildInsertOperation(media));
        }

        try {
            ContentProviderResult[] results =
                    resolver.applyBatch("net.garsatix.instaroid", operationList);
            if (results != null) {
                return results.length;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Likes rows hold only the id and the JSON, without the feed's creation-time column.
     */
    private ContentProviderOperation buildInsertOperation(Media media) {
        ContentValues values = new ContentValues();
        values.put("id", media.getId());
        values.put("json", gson.toJson(media, Media.class));

        return ContentProviderOperation.newInsert(LikesContract.MEDIA_URI).withValues(values).build();
    }

    // Returns false when a likes sync is already running.
    public static synchronized boolean tryAcquire() {
        if (syncRunning) {
            return false;
        }

        // Set inside the synchronized method, so two callers cannot both acquire.
        syncRunning = true;
        return true;
    }

    public static void release() {
        syncRunning = false;
    }

    /**
     * Returns 0 before touching the timer when no user is logged in. Otherwise the timer is marked
     * before the network call, so a failed fetch still resets the interval, and a VolleyError
     * returns 0.
     */
    public int syncLikes() {
        int result = 0;

        if (!Session.isLoggedIn()) {
            return result;
        }

        LikesSyncerFactory.create(context).markSynced();

        LikeApi api = new LikeApi();

        List<Media> response;
        try {
            response = api.getLikedMedia();
        } catch (VolleyError e) {
            e.printStackTrace();
            return result;
        }
        // The count is of batch operations, one per liked media returned.
        result = insertMedia(response);

        return result;
    }

}
