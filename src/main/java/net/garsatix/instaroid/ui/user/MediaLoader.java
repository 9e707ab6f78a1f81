/*
 * Supplies the request for each page of a user's recent media that the offset loader base asks
 * for, using the session token and the paging cursor it is handed.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.PageableMediaResponse;
import net.garsatix.instaroid.ui.MoreOffsetLoader;

class MediaLoader extends MoreOffsetLoader<Media, PageableMediaResponse>
{
	private String	userId;

	public MediaLoader(final Context context, final String userId) {
		super(context);
		this.userId = userId;
	}

	@Override protected com.android.volley.Request<PageableMediaResponse> buildRequest(
			final com.android.volley.toolbox.RequestFuture<PageableMediaResponse> future, final String paging) {
		// A null paging value leaves max_id empty, for example "...&count=50&max_id=". Otherwise
		// the cursor is placed there. Each page asks for up to 50 items.
		String url = String.format("https://api.instagram.com/v1/users/%s/media/recent?%s&count=50&max_id=%s", userId,
				Session.getAccessTokenParam(), paging == null ? "" : paging);
		// The future serves as both the success listener and the error listener, so the loader
		// blocks on it to get either the parsed response or the failure.
		return new InstagramGsonRequest<PageableMediaResponse>(url, PageableMediaResponse.class, null, future, future);
	}
}
