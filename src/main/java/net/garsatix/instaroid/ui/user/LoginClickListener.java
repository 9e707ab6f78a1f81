/*
 * Starts the login screen with request code 1, which UserProfileFragment.onActivityResult checks
 * so it can rebuild the follow button.
 */
package net.garsatix.instaroid.ui.user;

import android.view.View;

import net.garsatix.instaroid.Navigator;

class LoginClickListener implements View.OnClickListener {
	final UserProfileFragment owner;

	LoginClickListener(UserProfileFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		Navigator.startLogin(owner, 1);
	}
}
