/*
 * Loads the pending follow requests for "self" in a single request that asks for 100 users. It
 * returns them as a list, or null when no response comes back.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.io.model.UsersResponse;
import net.garsatix.instaroid.ui.FutureLoader;

public class RequestedByLoader extends FutureLoader {

	public RequestedByLoader(Context context) {
		super(context);
	}

	public List<User> loadUsers() {
	    super.loadInBackground();
		String url = String
				.format("https://api.instagram.com/v1/users/self/requested-by?%s&count=100",
				        Session.getAccessTokenParam());

		com.android.volley.toolbox.RequestFuture<UsersResponse> future = com.android.volley.toolbox.RequestFuture
				.newFuture();

        // runFuture returns an Object, so the result is cast back to UsersResponse. Null ends the
        // load with no list.
        UsersResponse res = (UsersResponse) runFuture(future, new InstagramGsonRequest<UsersResponse>(
                url, UsersResponse.class, null, future, future));
		if (res == null)
			return null;

		// Arrays.asList wraps the response array in a fixed-size list backed by it, so users
		// cannot be added to or removed from it.
		return Arrays.asList(res.data);
	}


    @Override
    public Object loadInBackground() {
        return loadUsers();
    }

}
