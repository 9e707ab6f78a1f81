/*
 * Lists suggested users for one user id. The id is stored as the "user_id" argument by
 * newInstance, read back in onCreate, and handed to a SuggestedUsersLoader whenever the base class
 * asks for a loader. Rows are rendered by a UserListAdapter, and tapping one opens that user's
 * profile with the User object attached.
 */
package net.garsatix.instaroid.ui.user;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.GridFragmentBase;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.ui.media.UserListAdapter;

public class SuggestedUsersFragment extends GridFragmentBase<User>
{
	private String	userId;

	public SuggestedUsersFragment() {
	}

	public static SuggestedUsersFragment newInstance(final String userId) {
		SuggestedUsersFragment f = new SuggestedUsersFragment();
		Bundle b = new Bundle();
		b.putString("user_id", userId);
		f.setArguments(b);
		return f;
	}

	@Override
	public AbsListView getAbsListView() {
		return getListView();
	}

	@Override
	public void onItemClick(final AbsListView l, final View v, final int position, final long id) {
		super.onItemClick(l, v, position, id);
		User user = (User) getListAdapter().getItem(position);
		UserActivity.startUserWithData(getActivity(), user);
	}

	@Override
	protected MediaAdapter<User> createAdapter() {
		return new UserListAdapter(getActivity());
	}

	public ListView getListView() {
		// The base list view must be a ListView, or this cast throws.
		return (ListView) super.getAbsListView();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null unless the fragment was built through newInstance or given
		// arguments some other way.
		userId = getArguments().getString("user_id");
	}

	@Override
	public Loader<List<User>> onCreateLoader(final int id, final Bundle args) {
		return new SuggestedUsersLoader(getActivity(), userId);
	}
}
