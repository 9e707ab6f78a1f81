package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;

import java.util.Collections;
import java.util.List;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.media.UserListAdapter;
import net.garsatix.instaroid.ui.user.RequestedByLoader;
import net.garsatix.instaroid.ui.user.UserActivity;

/**
 * The users whose follow requests to the signed-in user wait for an answer; a row opens the user.
 */
public class RequestedByFragment extends ListFragmentBase implements LoaderManager.LoaderCallbacks<List<User>> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.no_results));
        setListAdapter(new UserListAdapter(getActivity()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListShown(false);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<List<User>> onCreateLoader(int id, Bundle args) {
        return new RequestedByLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<User>> loader, List<User> data) {
        // RequestedByLoader delivers null only when the load failed.
        setEmptyText(getString(data == null ? R.string.error_loading : R.string.no_results));
        UserListAdapter adapter = (UserListAdapter) getListAdapter();
        adapter.setItems(data != null ? data : Collections.<User>emptyList());
        adapter.notifyDataSetChanged();
        onListDataChanged();
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<User>> loader) {
    }

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        UserActivity.startUserWithData(getActivity(), (User) getAdapter().getItem(position));
    }
}
