/*
 * Exchanges the redirect URL for a session on a background thread, then starts the feed sync and
 * closes the activity with RESULT_FIRST_USER. If any exception is thrown, it shows the failure
 * toast on the UI thread, logs the error and finishes the activity. The progress dialog is
 * dismissed in every case.
 */
package net.garsatix.instaroid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.service.SyncService;

public class AuthTask implements Runnable {

	/**
	 * Package-private so AuthFailedRunnable can read it for its toast. It must be an Activity,
	 * because run casts it.
	 */
	Context context;
	private ProgressDialog dialog;
	private String url;
	
	public AuthTask(Context context, ProgressDialog dialog, String url) {
		this.context = context;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void run() {
		Session session = new Session(context);
		Activity activity = (Activity) context;
		
		try {
			session.authorize(url);
			
			Intent intent = new Intent(activity, SyncService.class);
			intent.setAction("net.garsatix.instaroid.FEED_SYNC_ACTION");
			activity.startService(intent);

			activity.setResult(Activity.RESULT_FIRST_USER);
			activity.finish();
		} catch (Exception e) {
			activity.runOnUiThread(new AuthFailedRunnable(this));
            AppLog.logError(e);
			e.printStackTrace();
			activity.finish();
		} finally {
			dialog.dismiss();
		}
	}
}
