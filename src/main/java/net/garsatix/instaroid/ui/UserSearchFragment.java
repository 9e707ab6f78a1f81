package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.media.UserListAdapter;
import net.garsatix.instaroid.ui.user.UserActivity;

/**
 * Users whose name matches a query; a row opens the user.
 */
public class UserSearchFragment extends GridFragmentBase<User> {

    private String query;

    public static UserSearchFragment forQuery(String query) {
        UserSearchFragment fragment = new UserSearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    public static UserSearchFragment newInstance() {
        return forQuery(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString("query");
    }

    @Override
    protected MediaAdapter<User> createAdapter() {
        return new UserListAdapter(getActivity());
    }

    @Override
    public Loader<List<User>> onCreateLoader(int id, Bundle args) {
        return new UserSearchLoader(getActivity(), query);
    }

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        UserActivity.startUserWithData(getActivity(), (User) getAdapter().getItem(position));
    }
}
