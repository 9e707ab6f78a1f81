/*
 * Shows a paged list of users for one FollowsType, loading pages through FollowsLoader and binding
 * rows with UserAdapter. newInstance stores the user id and type name in the arguments. onCreate
 * reads them back into the fields that onCreateLoader passes to FollowsLoader. Tapping a row opens
 * that user's profile.
 */
package net.garsatix.instaroid.ui.user;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.ui.PagedListFragment;

public class FollowsFragment extends PagedListFragment<User> {

    private String userId;
    private FollowsType type;

    public static FollowsFragment newInstance(String userId, FollowsType type) {
        FollowsFragment fragment = new FollowsFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("type", type.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AbsListView getAbsListView() {
        return getListView();
    }

    @Override
    public void onItemClick(AbsListView l, View view, int position, long id) {
        super.onItemClick(l, view, position, id);
        // The whole User is handed on, and startUserWithData serializes it into the profile
        // Intent.
        User user = (User) getAdapter().getItem(position);
        UserActivity.startUserWithData(getActivity(), user);
    }

    @Override
    protected MediaAdapter<User> createAdapter() {
        return new UserAdapter(getActivity(), this);
    }

    public ListView getListView() {
        // The cast holds only while the base class's list view is a ListView.
        return (ListView) super.getAbsListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        type = FollowsType.valueOf(bundle.getString("type"));

        // RequestedBy always lists "self", so any user_id argument is ignored for that type.
        if (type == FollowsType.RequestedBy) {
            userId = "self";
        } else {
            userId = bundle.getString("user_id");
        }
    }

    @Override
    public Loader<List<User>> onCreateLoader(int i, Bundle bundle) {
        return new FollowsLoader(getActivity(), userId, type);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDivider(getResources().getDrawable(R.drawable.divider_padding_left));
    }
}
