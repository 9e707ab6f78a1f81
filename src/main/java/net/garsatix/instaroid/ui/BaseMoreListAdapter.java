/*
 * List adapter that appends one footer row after the data while the listener reports more pages
 * and an incomplete load. The footer's button asks the listener for the next page.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.garsatix.instaroid.R;

/**
 * Adds a footer row after the items while more pages are to come: a progress view while the next
 * page loads by scrolling, or a "more" button once loading stopped on an error.
 */
public abstract class BaseMoreListAdapter<T> extends MediaAdapter<T> implements View.OnClickListener {

    private final ItemListener listener;

    public BaseMoreListAdapter(Context context, ItemListener listener) {
        super(context);
        this.listener = listener;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    private boolean hasFooter() {
        // Empty data gives no footer even when more pages exist; with 20 items, more pages and an
        // incomplete load, getCount returns 21.
        return getDataCount() > 0 && !listener.isComplete() && listener.hasMore();
    }

    public int getDataCount() {
        return super.getCount();
    }

    @Override
    public int getCount() {
        return getDataCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the footer, so a recycled footer layout only ever comes back for the footer
        // position.
        return position < getDataCount() ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < getDataCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < getDataCount()) {
            return getItemView(position, convertView, parent);
        }
        // The more flag passed down is the listener's error state: true shows the button, false
        // shows the progress view.
        return getPagedView(position, convertView, parent, listener.hasError());
    }

    protected View getPagedView(int position, View convertView, ViewGroup parent, boolean more) {
        View view = convertView != null ? convertView : getInflater().inflate(R.layout.list_item_more, parent, false);
        view.findViewById(R.id.progress).setVisibility(more ? View.GONE : View.VISIBLE);
        View button = view.findViewById(R.id.more_button);
        button.setVisibility(more ? View.VISIBLE : View.GONE);
        // The click listener is set again on every bind, including recycled footer views.
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        listener.loadNextPage();
    }
}
