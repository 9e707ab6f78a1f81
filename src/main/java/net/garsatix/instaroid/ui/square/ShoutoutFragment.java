package net.garsatix.instaroid.ui.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import net.garsatix.instaroid.R;
import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ServiceFactory;
import net.garsatix.instaroid.io.model.Shoutout;
import net.garsatix.instaroid.util.ImageLoader;

/**
 * One shoutout page: its image, caption and author, and a delete button where it may be deleted.
 */
public class ShoutoutFragment extends Fragment implements View.OnClickListener {

    private Shoutout shoutout;

    public static Fragment newInstance(Shoutout shoutout) {
        ShoutoutFragment fragment = new ShoutoutFragment();
        Bundle args = new Bundle();
        args.putString("data", new Gson().toJson(shoutout, Shoutout.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shoutout = new Gson().fromJson(getArguments().getString("data"), Shoutout.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shoutout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageLoader.load((SimpleDraweeView) view.findViewById(R.id.img), shoutout.getMainImageUrl(), shoutout.getThumbImageUrl());
        ((TextView) view.findViewById(R.id.caption)).setText(shoutout.caption);
        if (shoutout.user != null) {
            ((TextView) view.findViewById(R.id.name)).setText("@" + shoutout.user.getUsername());
        }
        View delete = view.findViewById(R.id.delete);
        delete.setVisibility(shoutout.isDeletable() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ServiceFactory.createService().deleteShoutout(shoutout.id, Session.getAccessToken(), new DeleteShoutoutCallback(this));
    }
}
