/*
 * Shows a grid of recent media for one location. newInstance puts the location ID in the arguments
 * bundle and onCreate reads it back. Each loader it creates fetches that location's media, and
 * each delivered result is also reported to the hosting activity when it implements
 * ListAdapterHost.
 */
package net.garsatix.instaroid.ui.media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;

import java.util.List;

import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.MediaGridFragment;

public class LocationMediaFragment extends MediaGridFragment {

    private String locationId;

    public static LocationMediaFragment newInstance(String locationId) {
        LocationMediaFragment f = new LocationMediaFragment();
        Bundle args = new Bundle();
        args.putString("location_id", locationId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void deliverResult(Loader loader, List data) {
        super.deliverResult(loader, data);
        if (getActivity() instanceof ListAdapterHost) {
            ((ListAdapterHost) getActivity()).onItemsLoaded();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before any loader is created, since onCreateLoader passes locationId
        // on.
        locationId = getArguments().getString("location_id");
    }

    @Override
    public Loader<List<Media>> onCreateLoader(int id, Bundle args) {
        return new LocationMediaLoader(getActivity(), locationId);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        deliverResult(loader, (List<Media>) data);
    }
}
