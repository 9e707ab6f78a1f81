/*
 * Loader callbacks for the profile header, kept apart from the fragment's own media callbacks.
 * They create a UserLoader for owner.userId. Once a non-null User arrives, they push formatted
 * follow counts and then the user's details into the fragment.
 */
package net.garsatix.instaroid.ui.user;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;

import java.text.NumberFormat;

import net.garsatix.instaroid.io.model.Counts;
import net.garsatix.instaroid.io.model.User;

class UserLoaderCallbacks implements LoaderCallbacks {
	final UserProfileFragment owner;

	UserLoaderCallbacks(UserProfileFragment owner) {
		this.owner = owner;
	}

	public void onUserLoaded(Loader<User> loader, User user) {
		if (user != null) {
			Counts counts = user.counts;
			// Counts are formatted for the default locale; for example, 12345 becomes "12,345" in
			// English.
			owner.setCounts(NumberFormat.getInstance().format(counts.follows),
					NumberFormat.getInstance().format(counts.followed_by));
			owner.bindUser(user);
		}
	}
	@Override
	public Loader<User> onCreateLoader(int id, Bundle args) {
		return new UserLoader(owner.getActivity(), owner.userId);
	}
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onUserLoaded((Loader<User>)loader, (User)data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
