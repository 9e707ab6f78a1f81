/*
 * Shows media found around a point in a grid, reading lat, lng and radius from its arguments and
 * loading the items with NearMediaLoader. Once the view exists, it wires swipe-to-refresh to the
 * activity's refresh and pads the grid below the activity's address header. It also sizes columns
 * and cells with GridColumnsCalculator and forwards item clicks to the activity when the activity
 * handles media clicks.
 */
package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.List;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.util.DeviceUtils;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.ui.media.MediaClickHandler;

public class NearMediaFragment extends GridFragmentBase<Media>
        implements View.OnClickListener {
    private double lat;
    private double lng;
    private int meter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The values go into an arguments Bundle so they survive the fragment being recreated.
     * onCreate reads them back.
     */
    public static NearMediaFragment newInstance(double lat, double lng, int meter) {
        NearMediaFragment f = new NearMediaFragment();
        Bundle args = new Bundle();
        args.putDouble("lat", lat);
        args.putDouble("lng", lng);
        args.putInt("meter", meter);
        f.setArguments(args);
        return f;
    }

    private void onAddressClicked() {
        // Clicking the address does nothing.
    }

    @Override
    public AbsListView getListView() {
        return getGridView();
    }

    @Override
    public void onListItemClick(AbsListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Only an activity implementing MediaClickHandler receives the click, together with the
        // adapter. Other hosts ignore it.
        if (getActivity() instanceof MediaClickHandler) {
            ((MediaClickHandler) getActivity()).onMediaClick(position, getMediaAdapter());
        }
    }

    @Override
    public ListAdapter getListAdapter() {
        return getMediaAdapter();
    }

    @Override
    protected MediaAdapter<Media> createAdapter() {
        // Cells stay empty until onViewCreated gives this adapter its item size.
        return new NearMediaAdapter(getActivity());
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    public GridView getGridView() {
        return (GridView) super.getListView();
    }

    public NearMediaAdapter getMediaAdapter() {
        return (NearMediaAdapter) super.getListAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address) {
            onAddressClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Relies on newInstance having been used: without arguments, getArguments returns null and
        // this line throws.
        lat = args.getDouble("lat");
        lng = args.getDouble("lng");
        meter = args.getInt("meter");
    }

    @Override
    public Loader<List<Media>> onCreateLoader(int id, Bundle args) {
        return new NearMediaLoader(getActivity(), lat, lng, meter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_default_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = SwipeRefreshFactory.create(view);
        swipeRefresh.setOnRefreshListener(new NearRefreshListener(this));

        GridView gridView = getGridView();
        // The header lives in the activity, not in this fragment's layout, so the activity must
        // contain address_container.
        View header = getActivity().findViewById(R.id.address_container);
        header.findViewById(R.id.address).setOnClickListener(this);
        // The top padding equals the header's current height, so the first row starts below the
        // header. If the header has not been laid out yet, its height is 0 and no padding is
        // added.
        gridView.setPadding(0, header.getHeight(), 0, 0);

        GridColumnsCalculator calculator = new GridColumnsCalculator(getActivity());
        gridView.setNumColumns(calculator.getColumnCount());
        getMediaAdapter().setItemSize(calculator.getItemWidth());

        if (!DeviceUtils.usesDefaultSelector()) {
            gridView.setSelector(getResources().getDrawable(R.drawable.abc_list_selector_holo_dark));
        }
    }

}
