/*
 * Opens login for FeedFragment with request code 1; its onActivityResult acts on that code when
 * the result is RESULT_FIRST_USER.
 */
package net.garsatix.instaroid.ui;

import android.view.View;

import net.garsatix.instaroid.Navigator;

class LoginButtonListener implements View.OnClickListener {

	final FeedFragment feedFragment;
	
	LoginButtonListener(FeedFragment feedFragment) {
		this.feedFragment = feedFragment;
	}
	
	@Override
	public void onClick(View v) {
		Navigator.startLogin(feedFragment, 1);
	}

}
