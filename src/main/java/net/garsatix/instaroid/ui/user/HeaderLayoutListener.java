/*
 * Keeps the media grid and the fail and empty placeholders pushed below the profile header by
 * reacting to each layout pass that involves the header.
 */
package net.garsatix.instaroid.ui.user;

import android.view.ViewTreeObserver;

import net.garsatix.instaroid.R;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UserProfileFragment owner;
	private int lastHeight;

	HeaderLayoutListener(UserProfileFragment owner) {
		this.owner = owner;
		lastHeight = -1;
	}
	@Override
	public void onGlobalLayout() {
		// keeps the grid and the placeholder views below the header
		if (lastHeight != owner.headerContainer.getHeight()) {
			// Starting from -1 makes the first pass always apply, since a measured height is never
			// negative. Later passes do nothing unless the height changed.
			lastHeight = owner.headerContainer.getHeight();
			// On legacy devices the height goes into the padded adapter as one row of blank cells,
			// one per column. Newer devices get top padding on the grid instead.
			if (owner.isLegacyDevice()) {
				PaddedListAdapter adapter = ((PaddedListAdapter) owner.getGridView().getAdapter());
				adapter.setHeader(owner.getColumnCount(), lastHeight);
			} else {
				owner.getGridView().setPadding(0, lastHeight, 0, 0);
			}
			owner.getView().findViewById(R.id.failContainer).setPadding(0, lastHeight, 0, 0);
			owner.getView().findViewById(R.id.emptyText).setPadding(0, lastHeight, 0, 0);
		}
	}
}
