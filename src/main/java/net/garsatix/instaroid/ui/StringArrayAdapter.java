/*
 * Fills each row with its string. The row view from TypedArrayAdapter must be a TextView, because
 * getView casts it before setting the text.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class StringArrayAdapter extends TypedArrayAdapter<String> {

    public StringArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position));
        return view;
    }

}
