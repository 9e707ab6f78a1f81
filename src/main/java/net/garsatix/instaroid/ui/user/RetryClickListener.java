/*
 * Retry handler for the profile error panel. It calls setLoading(false), then restarts loader 0
 * with the fragment as callbacks, whose onCreateLoader builds a fresh MediaLoader.
 */
package net.garsatix.instaroid.ui.user;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final UserProfileFragment owner;

	RetryClickListener(UserProfileFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.setLoading(false);
		owner.getLoaderManager().restartLoader(0, null, owner);
	}
}
