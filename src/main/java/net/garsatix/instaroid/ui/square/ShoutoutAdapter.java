package net.garsatix.instaroid.ui.square;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Shoutout;
import net.garsatix.instaroid.ui.MediaAdapter;
import net.garsatix.instaroid.util.ImageLoader;

/**
 * Rows of a shoutout's thumbnail and caption.
 */
class ShoutoutAdapter extends MediaAdapter<Shoutout> {

    public ShoutoutAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : getInflater().inflate(R.layout.list_item_shoutout, parent, false);
        Shoutout shoutout = getItem(position);
        ((TextView) view.findViewById(R.id.caption)).setText(shoutout.caption);
        ImageLoader.load((SimpleDraweeView) view.findViewById(R.id.img), shoutout.getThumbImageUrl());
        return view;
    }
}
