package net.garsatix.instaroid.ui;

import android.widget.AbsListView;

/**
 * A fragment that holds a list or grid view.
 */
public class ListHost extends ActivityHost {

    AbsListView listView;

    public AbsListView getListView() {
        return listView;
    }
}
