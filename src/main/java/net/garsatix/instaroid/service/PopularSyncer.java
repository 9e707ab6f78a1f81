/*
 * Downloads a list of popular media over HTTP and writes each item into the popular provider table
 * by id, updating the row when it exists and inserting it otherwise. Each operation is built after
 * its own existence query, so a list of N media runs N queries before a single batch. When the
 * batch returns any results, MediaCounter is refreshed. A static flag lets only one popular sync
 * run at a time through tryAcquire and release.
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

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.MediaResponse;
import net.garsatix.instaroid.provider.MediaCounter;
import net.garsatix.instaroid.provider.PopularContract;

import org.json.JSONException;

public class PopularSyncer {

    private static boolean syncRunning = false;

    private Gson gson;
    private Context context;

    public PopularSyncer(Context context) {
        this.gson = new Gson();
        this.context = context;
    }

    /**
     * The result counts updates and inserts alike, one per media; provider errors are logged and
     * give 0.
     */
    private int insertMedia(List<Media> medialist) throws JSONException {

        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
        Iterator<Media> iterator = medialist.iterator();
        while (iterator.hasNext()) {
            Media media = iterator.next();
            operationList.add(buildUpsertOperation(media));
        }

        // Two rows that share an id within one list are both checked against the table before the
        // batch runs, so both become inserts or both become updates.
        ContentResolver resolver = context.getContentResolver();

        int result = 0;

        try {
            ContentProviderResult[] results = resolver.applyBatch("net.garsatix.instaroid", operationList);
            if (results != null) {
                result = results.length;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }

        return result;
    }

    // Updates the row if the media is already stored, otherwise inserts it.
    private ContentProviderOperation buildUpsertOperation(Media media) throws JSONException {
        // Only the row count matters here, so a single column is projected.
        String[] projection = {"_id"};
        String selection = "id = ?";
        String[] selectionArgs = {media.getId()};

        boolean bDuplicated = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;
        try {
            c = resolver.query(PopularContract.MEDIA_URI, projection, selection, selectionArgs, null);
            if (c.getCount() > 0) {
                bDuplicated = true;
            }
        } finally {
            c.close();
        }

        ContentValues values = new ContentValues();
        values.put("id", media.getId());
        values.put("json", gson.toJson(media, Media.class));

        if (bDuplicated) {
            // Uses the same "id = ?" selection as the check; if id "42" is already stored, its
            // JSON is replaced rather than a second row being added.
            return ContentProviderOperation.newUpdate(PopularContract.MEDIA_URI).withSelection(selection, selectionArgs).withValues(values).build();
        }
        return ContentProviderOperation.newInsert(PopularContract.MEDIA_URI).withValues(values).build();
    }

    // Returns false when a popular sync is already running.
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

    public int syncPopular() {
        // Marked before the download, so a failed download still resets the interval.
        PopularSyncerFactory.create(context).markSynced();

        MediaResponse response = null;

        int result = 0;
        try {
            response = Http.getObject("http://popular-feed.example/popular.json", MediaResponse.class);

            // Wraps the response's data array as a list.
            List<Media> medialist = Arrays.asList(response.data);
            if (medialist == null)
                return result;

            result = insertMedia(medialist);

            // MediaCounter is refreshed only when the batch returned results, i.e. at least one
            // row was written or updated.
            if (result > 0) {
                new MediaCounter().refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
