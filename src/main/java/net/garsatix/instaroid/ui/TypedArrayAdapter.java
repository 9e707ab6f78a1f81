package net.garsatix.instaroid.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

public class TypedArrayAdapter<T> extends ArrayAdapter<T> {

    public TypedArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }
}
