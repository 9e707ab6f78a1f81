package net.garsatix.instaroid.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; getTotalCount is the number of items, without extra rows.
 */
public abstract class MediaAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<T> items = new ArrayList<T>();

    public MediaAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void clear() {
        items = new ArrayList<T>();
    }

    public int getTotalCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }
}
