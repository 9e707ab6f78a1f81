/*
 * Runs one sync for each queued intent on the IntentService worker thread, choosing it by action:
 * no action syncs popular media, the feed action syncs the feed older or newer by its "type"
 * extra, and the likes action syncs likes. Each path must win its syncer's static flag first; if
 * that fails, it only rebroadcasts the start signal. The service reports to the UI through
 * UPDATE_UI broadcasts with ui_type 0 when it is created, 2 when a sync wrote rows and 1 when it
 * is destroyed, and UiUpdateReceiver turns these into callbacks.
 */
package net.garsatix.instaroid.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import net.garsatix.instaroid.io.ApiException;

public class SyncService extends IntentService {

    private Context context;

    public SyncService() {
        super("SyncService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before broadcastStart, which sends through this context.
        context = getBaseContext();

        broadcastStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // IntentService is destroyed once its queue is empty, so ui_type 1 marks the end of all
        // queued syncs, not of one.
        Intent intent = new Intent("net.garsatix.instaroid.UPDATE_UI");
        intent.putExtra("ui_type", 1);
        context.sendBroadcast(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean bChanged = false;

        String action = intent.getAction();
        if (action == null) {
            bChanged = syncPopular();
        } else if (action.equals("net.garsatix.instaroid.FEED_SYNC_ACTION")) {
            // A missing extra gives 0, which runs syncNewer.
            int type = intent.getIntExtra("type", 0);
            bChanged = syncFeed(type);
        } else if (action.equals("net.garsatix.instaroid.LIKES_SYNC_ACTION")) {
            bChanged = syncLikes();
        }

        // ui_type 2 is sent only when the chosen sync reported rows; an unknown action leaves
        // bChanged false.
        if (bChanged) {
            Intent i = new Intent("net.garsatix.instaroid.UPDATE_UI");
            i.putExtra("ui_type", 2);
            context.sendBroadcast(i);
        }
    }

    private boolean syncFeed(int type) {
        boolean bChanged = false;

        if (!FeedDataSyncer.tryAcquire()) {
            // Another feed sync holds the flag, so the UI is told a sync is in progress and this
            // request does nothing.
            broadcastStart();
            return bChanged;
        }

        FeedDataSyncer feedSyncer = new FeedDataSyncer(context);
        try {
            int result;
            if (type == FeedDataSyncer.TYPE_SYNC_OLDER) {
                result = feedSyncer.syncOlder();
                // Less than 1 covers an empty page, a last page (syncOlder returns 0 when hasMore
                // is false) and a batch that wrote nothing; the feedback broadcast tells listeners
                // no older items came in.
                if (result < 1) {
                    Intent feedback = new Intent("net.garsatix.instaroid.FEEDBACK_ACTION");
                    context.sendBroadcast(feedback);
                }
            } else {
                result = feedSyncer.syncNewer();
            }
            bChanged = result > 0;
        } catch (ApiException e) {
            e.printStackTrace();
        } catch (TimeoutError e) {
            e.printStackTrace();
        } catch (ServerError e) {
            e.printStackTrace();
        } catch (VolleyError e) {
            e.printStackTrace();
        } finally {
            // Releasing in finally frees the flag even when a sync throws; otherwise every later
            // feed sync would be refused.
            FeedDataSyncer.release();
        }

        return bChanged;
    }

    private boolean syncPopular() {
        boolean bChanged = false;

        if (!PopularSyncer.tryAcquire()) {
            broadcastStart();
            return bChanged;
        }

        // The count is of rows written or updated, and 0 when the download or the batch failed.
        int result = new PopularSyncer(context).syncPopular();

        PopularSyncer.release();

        if (result > 0) {
            bChanged = true;
        }

        return bChanged;
    }

    private boolean syncLikes() {
        boolean bChanged = false;

        if (!LikesSyncer.tryAcquire()) {
            broadcastStart();
            return bChanged;
        }

        // The count is of rows inserted, and 0 when not logged in or when the fetch or the batch
        // failed.
        int result = new LikesSyncer(context).syncLikes();

        LikesSyncer.release();

        if (result > 0) {
            bChanged = true;
        }

        return bChanged;
    }

    /**
     * ui_type 0 is read by UiUpdateReceiver as "sync started".
     */
    private void broadcastStart() {
        Intent intent = new Intent("net.garsatix.instaroid.UPDATE_UI");
        intent.putExtra("ui_type", 0);
        context.sendBroadcast(intent);
    }

}
