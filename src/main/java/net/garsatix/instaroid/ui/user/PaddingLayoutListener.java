package net.garsatix.instaroid.ui.user;

import android.view.ViewTreeObserver;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserProfileFragment owner;
	private int lastPaddingTop;

	PaddingLayoutListener(UserProfileFragment owner) {
		this.owner = owner;
		lastPaddingTop = -1;
	}
	/**
	 * The -1 start makes the first layout always copy the inset, even when it is 0.
	 */
	@Override
	public void onGlobalLayout() {
		// copies the system window inset of the padding layout onto the header
		if (lastPaddingTop != owner.paddingLayout.getPaddingTop()) {
			lastPaddingTop = owner.paddingLayout.getPaddingTop();
			owner.headerContainer.setPadding(0, lastPaddingTop, 0, 0);
		}
	}
}
