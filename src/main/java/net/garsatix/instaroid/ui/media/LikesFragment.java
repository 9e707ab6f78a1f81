package net.garsatix.instaroid.ui.media;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.ui.GridFragmentBase;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.ui.user.UserActivity;

/**
 * Shows the users who liked one media item as a list built on GridFragmentBase. newInstance stores
 * the media id in the arguments, onCreate reads it back, and onCreateLoader hands it to a
 * LikesLoader. The loaded users fill a UserListAdapter, and tapping a row opens UserActivity with
 * that user's data.
 */
public class LikesFragment extends GridFragmentBase<User> {

    private String mediaId;

    public static LikesFragment newInstance(String mediaId) {
        LikesFragment fragment = new LikesFragment();

        Bundle args = new Bundle();
        args.putString("media_id", mediaId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The empty public constructor lets the system recreate the fragment; the media id then comes
     * back from the arguments bundle.
     */
    public LikesFragment() {
    }

    @Override
    public AbsListView getGridView() {
        // The base class's grid view is a ListView here; getListView casts it, so the layout must
        // supply a ListView.
        return getListView();
    }

    @Override
    public void onItemClick(AbsListView list, View view, int position, long id) {
        super.onItemClick(list, view, position, id);

        User user = (User) getAdapter().getItem(position);
        UserActivity.startUserWithData(getActivity(), user);
    }

    @Override
    protected MediaAdapter<User> createAdapter() {
        return new UserListAdapter(getActivity());
    }

    public ListView getListView() {
        return (ListView) super.getGridView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the id that onCreateLoader passes to LikesLoader.
        this.mediaId = getArguments().getString("media_id");
    }

    @Override
    public Loader<List<User>> onCreateLoader(int id, Bundle args) {
        return new LikesLoader(getActivity(), mediaId);
    }

}
