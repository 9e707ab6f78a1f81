/*
 * Fetches one user's profile on the loader's background thread. It builds the user endpoint URL
 * with the session token, waits on the request through runFuture, and unwraps the data field of
 * the response. It returns null when no response arrives, which UserLoaderCallbacks treats as
 * nothing to show.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.io.model.UserResponse;
import net.garsatix.instaroid.ui.FutureLoader;

class UserLoader extends FutureLoader
{
	private String	userId;

	public UserLoader(final Context context, final String userId) {
		super(context);
		this.userId = userId;
	}

	public User loadUser() {
		super.loadInBackground();
		UserResponse response = null;
		// userId is put into the path as is, so an id of "self" gives ".../users/self/?" followed
		// by the token parameter.
		String url = String.format("https://api.instagram.com/v1/users/%s/?%s", userId, Session.getAccessTokenParam());
		com.android.volley.toolbox.RequestFuture<UserResponse> future = com.android.volley.toolbox.RequestFuture.newFuture();
		InstagramGsonRequest<UserResponse> request = new InstagramGsonRequest<UserResponse>(url, UserResponse.class,
				null, future, future);
		response = (UserResponse) runFuture(future, request);
		if (response != null) return response.data;
		return null;
	}

	@Override
	public Object loadInBackground() {
		return loadUser();
	}
}
