/*
 * Activity that looks up its list view by id once and reads or sets the adapter through it.
 */
package net.garsatix.instaroid.ui;

import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A screen built around the list with id android.R.id.list in its layout.
 */
public class BaseListActivity extends BaseActivity {

    private AdapterView adapterView;

    private AdapterView findAdapterView() {
        // A null lookup is not cached, so the layout must be set before these methods are used, or
        // the adapter calls fail.
        if (adapterView == null) {
            adapterView = (AdapterView) findViewById(android.R.id.list);
        }
        return adapterView;
    }

    public AdapterView getAdapterView() {
        return findAdapterView();
    }

    public ListAdapter getListAdapter() {
        return (ListAdapter) findAdapterView().getAdapter();
    }

    @SuppressWarnings("unchecked")
    public void setListAdapter(ListAdapter adapter) {
        findAdapterView().setAdapter(adapter);
    }
}
