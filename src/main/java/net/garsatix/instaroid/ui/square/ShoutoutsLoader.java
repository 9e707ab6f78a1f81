package net.garsatix.instaroid.ui.square;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.ServiceFactory;
import net.garsatix.instaroid.io.model.Shoutout;
import net.garsatix.instaroid.ui.BaseListLoader;

import retrofit.RetrofitError;

class ShoutoutsLoader extends BaseListLoader<List<Shoutout>> {

    public ShoutoutsLoader(Context context) {
        super(context);
    }

    @Override
    public List<Shoutout> loadInBackground() {
        super.loadInBackground();
        try {
            return Arrays.asList(ServiceFactory.createService().getShoutouts(Session.getAccessToken()));
        } catch (RetrofitError e) {
            setError(e);
            return null;
        }
    }
}
