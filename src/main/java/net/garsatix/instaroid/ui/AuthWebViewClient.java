/*
 * Drives the OAuth flow inside a WebView by checking the URL of each finished page.
 * Developer-register pages and the bare site home are sent back to the auth URL, and the login
 * page is left alone. The redirect URL starts an AuthTask on a new thread behind a progress
 * dialog. The other two callbacks only log and defer to the default behaviour.
 */
package net.garsatix.instaroid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.garsatix.common.Logger;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;

public class AuthWebViewClient extends WebViewClient {

	private Context context;

	public AuthWebViewClient(Context context) {
		this.context = context;
	}

	@Override
    public void onPageFinished(WebView view, String url) {
		Logger.log("onPageFinished", url);
        super.onPageFinished(view, url);

        if (url.startsWith("http://instagr.am/developer/register/")
        		&& !url.equals("http://instagr.am/developer/register/?")) {
			view.loadUrl(Session.getAuthUrl());
        } else if (url.startsWith("https://instagram.com/accounts/login/?next=/oauth/authorize/")) {
        	// The login page is left as it is.
        } else if (url.startsWith("http://auth-redirect.example/auth")) {
			Activity activity = (Activity) context;
			// Stops when the activity is missing or already closing, so no progress dialog is
			// attached to a window that is going away and no auth thread starts.
			if (activity == null || activity.isFinishing()) return;

			final ProgressDialog dialog = new ProgressDialog(context);
			dialog.setMessage(context.getResources().getString(R.string.authorizing));
			dialog.show();

        	new Thread(new AuthTask(context, dialog, url)).start();
        } else if (url.equals("http://instagram.com/")) {
			view.loadUrl(Session.getAuthUrl());
		}
    }

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.log("onPageStarted", url);
		super.onPageStarted(view, url, favicon);
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log("shouldOverrideUrlLoading", url);
		return super.shouldOverrideUrlLoading(view, url);
	}
}
