package net.garsatix.instaroid.ui.square;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AbsListView;

import java.util.List;

import net.garsatix.instaroid.io.model.Shoutout;
import net.garsatix.instaroid.ui.GridFragmentBase;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.ui.media.MediaActions;

public class ShoutoutsFragment extends GridFragmentBase<Shoutout> {

    @Override
    protected MediaAdapter<Shoutout> createAdapter() {
        return new ShoutoutAdapter(getActivity());
    }

    @Override
    public Loader<List<Shoutout>> onCreateLoader(int id, Bundle args) {
        return new ShoutoutsLoader(getActivity());
    }

    void reload() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        MediaActions.showSquare((ActionBarActivity) getActivity(), position, getListAdapter());
    }
}
