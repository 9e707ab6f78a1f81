/*
 * Adapts a cursor of media rows to the grid. For each position it parses column 2 as Media JSON
 * and hands the result to MediaGridBinder, which builds or reuses the view. getView is overridden
 * and never calls newView or bindView, which is why one returns null and the other is empty.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import net.garsatix.instaroid.io.model.Media;

class MediaCursorAdapter extends CursorAdapter {
    private Gson gson = new Gson();
    private final MediaGridBinder gridBinder;

    public MediaCursorAdapter(Context context, Cursor cursor) {
        // Passing true makes the adapter requery automatically when the cursor's content changes.
        super(context, cursor, true);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The size is 0 until setItemSize is called, so getCount reports zero and no cells are
        // built before the width is known.
        gridBinder = new MediaGridBinder(0, inflater);
    }

    public Media getMedia(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        String json = cursor.getString(2);
        return gson.fromJson(json, Media.class);
    }

    public void setItemSize(int itemSize) {
        gridBinder.setItemSize(itemSize);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) { }

    @Override
    public int getCount() {
        return !gridBinder.hasItemSize()? 0
                : super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Media m = getMedia(position);
        return gridBinder.bindMedia(m, convertView, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

}
