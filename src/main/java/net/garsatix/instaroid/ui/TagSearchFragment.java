package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;

import java.util.List;

import net.garsatix.instaroid.io.model.Media;

/**
 * Media of the tag that a query finds, paged in the grid; without a query nothing is found.
 */
public class TagSearchFragment extends MediaGridFragment {

    private String query;

    public static TagSearchFragment forQuery(String query) {
        TagSearchFragment fragment = new TagSearchFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    public static TagSearchFragment newInstance() {
        return forQuery(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = getArguments().getString("query");
    }

    @Override
    public Loader<List<Media>> onCreateLoader(int id, Bundle args) {
        return new TagMediaLoader(getActivity(), query);
    }
}
