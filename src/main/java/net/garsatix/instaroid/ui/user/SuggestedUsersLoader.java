/*
 * Builds suggestions on the loader's background thread in three steps. It makes one blocking
 * request for up to 60 followers of userId, then queues one follows request per follower (count
 * 200) all at once, then tallies how often each followed account appears. The result is a list of
 * users, or null when the followers request yields nothing.
 */
package net.garsatix.instaroid.ui.user;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.RequestHelper;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.FollowsResponse;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.FutureLoader;

/**
 * Suggests the users that are followed by at least two of the given user's followers,
 * ordered by how many of them follow each one.
 */
class SuggestedUsersLoader extends FutureLoader
{
	private final String	userId;

	public SuggestedUsersLoader(final Context context, final String userId) {
		super(context);
		this.userId = userId;
	}

	/**
	 * Every request is queued before any result is read, so the follows lists download in
	 * parallel. The returned futures keep the order of the users. The queued request is stored on
	 * its future so the future can cancel it.
	 */
	private List<com.android.volley.toolbox.RequestFuture<FollowsResponse>> fetchFollowsForUsers(final List<User> users) {
		List<com.android.volley.toolbox.RequestFuture<FollowsResponse>> futures = new ArrayList<com.android.volley.toolbox.RequestFuture<FollowsResponse>>();
		String size = "200";
		String fmt = "https://api.instagram.com/v1/users/%s/follows?count=%s&%s";
		for (User user : users) {
			String url = String.format(fmt, user.getId(), size, Session.getAccessTokenParam());
			com.android.volley.toolbox.RequestFuture<FollowsResponse> future = com.android.volley.toolbox.RequestFuture.newFuture();
			InstagramGsonRequest<FollowsResponse> request = new InstagramGsonRequest<FollowsResponse>(url,
					FollowsResponse.class, null, future, future);
			future.setRequest(RequestHelper.addToQueue(request, this));
			futures.add(future);
		}
		return futures;
	}

	/**
	 * Unlike the follows lookups, this request is awaited here through runFuture. A null response
	 * yields null, which makes loadSuggestedUsers return null too.
	 */
	private List<User> fetchFollowedBy() {
		FollowsResponse response = null;
		String url = String.format("https://api.instagram.com/v1/users/%s/followed-by?count=%s&%s", userId, "60",
				Session.getAccessTokenParam());
		com.android.volley.toolbox.RequestFuture<FollowsResponse> future = com.android.volley.toolbox.RequestFuture.newFuture();
		InstagramGsonRequest<FollowsResponse> request = new InstagramGsonRequest<FollowsResponse>(url,
				FollowsResponse.class, null, future, future);
		response = (FollowsResponse) runFuture(future, request);
		if (response != null) { return response.getList(); }
		return null;
	}

	public List<User> loadSuggestedUsers() {
		super.loadInBackground();
		List<User> users = fetchFollowedBy();
		if (users != null) {
			List<com.android.volley.toolbox.RequestFuture<FollowsResponse>> futures = fetchFollowsForUsers(users);
			// counts maps each followed user to the number of fetched lists that contain them, and
			// userSet holds the same users. Both rely on User's equals and hashCode to merge one
			// account seen in several lists.
			Map<User, Integer> counts = new HashMap<User, Integer>();
			Set<User> userSet = new HashSet<User>();
			for (com.android.volley.toolbox.RequestFuture<FollowsResponse> future : futures) {
				try {
					// get() blocks until that request finishes. A failed request is logged and
					// skipped, so one error drops only that follower's list.
					FollowsResponse res = future.get();
					List<User> follows = res.getList();
					for (User user : follows) {
						if (counts.containsKey(user)) {
							counts.put(user, counts.get(user) + 1);
						} else {
							counts.put(user, 1);
						}
						userSet.add(user);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					Throwable cause = e.getCause();
					cause.printStackTrace();
				}
			}
			List<User> list = new ArrayList<User>(userSet);
			// Highest count first. For example, counts {A:3, B:1, C:2} sort as A, C, B.
			Collections.sort(list, new UserCountComparator(this, counts));
			// At most 50 users survive this cut, before the threshold cut below, so the result
			// never exceeds 50.
			if (list.size() > 50) list = list.subList(0, 50);
			int size = list.size();
			// the list is sorted, so cut it at the first user followed only once
			for (int i = 0; i < size; i++) {
				// With counts 4, 2, 1, 1 the loop stops at index 2 and keeps the first two users.
				// If every user has 2 or more, the list stays whole.
				User user = list.get(i);
				Integer count = counts.get(user);
				if (count < 2) {
					list = list.subList(0, i);
					break;
				}
			}
			for (User user : list) {
				// Each kept user is logged with its count, for debugging only.
				AppLog.debug(counts.get(user) + " - " + user.getName());
			}
			return list;
		}
		return null;
	}

	@Override
	public Object loadInBackground() {
		return loadSuggestedUsers();
	}
}
