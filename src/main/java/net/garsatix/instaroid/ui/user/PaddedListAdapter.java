/*
 * Positions below headerCount are blank views of headerHeight. Every other position is shifted
 * down by headerCount and forwarded to the wrapped adapter, including view types, ids and enabled
 * state. Observers are registered on the wrapped adapter, so its own change notifications reach
 * the list directly.
 */
package net.garsatix.instaroid.ui.user;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps an adapter and puts a number of blank rows of a given height before its items.
 */
class PaddedListAdapter extends BaseAdapter
{
	private final BaseAdapter	wrappedAdapter;
	private int					headerCount;
	private int					headerHeight;

	public PaddedListAdapter(final BaseAdapter wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	public ListAdapter getWrappedAdapter() {
		return wrappedAdapter;
	}

	public void setHeader(final int headerCount, final int headerHeight) {
		// no blank rows while the header has no height
		int count = headerHeight < 1 ? 0 : headerCount;
		// Only a real change triggers a refresh, so repeated layout passes with the same height do
		// not rebuild the grid.
		boolean notify = this.headerCount != count || this.headerHeight != headerHeight;
		this.headerCount = count;
		this.headerHeight = headerHeight;
		if (notify) notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrappedAdapter.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return wrappedAdapter.getCount() + headerCount;
	}

	@Override
	public Object getItem(final int position) {
		// Position headerCount maps to item 0. For example, with 3 blank cells, position 5 reads
		// wrapped item 2.
		return wrappedAdapter.getItem(position - headerCount);
	}

	@Override
	public long getItemId(final int position) {
		return wrappedAdapter.getItemId(position - headerCount);
	}

	@Override
	public int getItemViewType(final int position) {
		// blank rows use one extra view type after the wrapped adapter's types
		return position < headerCount ? wrappedAdapter.getViewTypeCount() : wrappedAdapter.getItemViewType(position
				- headerCount);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		// The extra type equals the wrapped type count, so this test picks out exactly the blank
		// positions. For those, a fresh View is built on every call and convertView is not reused.
		if (getItemViewType(position) == wrappedAdapter.getViewTypeCount()) {
			view = new View(parent.getContext());
			// The height is the header's measured pixel height, so one row of blanks spans the
			// header.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
		} else {
			view = wrappedAdapter.getView(position - headerCount, convertView, parent);
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return wrappedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public boolean hasStableIds() {
		return wrappedAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		// Emptiness ignores the blank cells, so the list still reports empty when only padding
		// would show.
		return wrappedAdapter.isEmpty();
	}

	@Override
	public boolean isEnabled(final int position) {
		return wrappedAdapter.isEnabled(position - headerCount);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Observers were registered on the wrapped adapter, so this call is what informs the list.
		// The super call reaches no observers, because registration never went through the base
		// class.
		wrappedAdapter.notifyDataSetChanged();
	}

	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
		wrappedAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		wrappedAdapter.unregisterDataSetObserver(observer);
	}
}
