/*
 * Click handler that opens UserActivity for one fixed user. The intent carries the user's id under
 * "user_id" and the whole User, serialized with Gson, under "data". The activity and the user are
 * captured when the listener is built.
 */
package net.garsatix.instaroid.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import net.garsatix.instaroid.io.model.User;

public class OpenUserListener implements View.OnClickListener
{
	private Activity	activity;
	private User		user;

	public OpenUserListener(final Activity activity, final User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity, UserActivity.class);
		intent.putExtra("user_id", user.getId());
		String userData = new Gson().toJson(user, User.class);
		intent.putExtra("data", userData);
		activity.startActivity(intent);
	}
}
