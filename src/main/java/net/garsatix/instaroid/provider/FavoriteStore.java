package net.garsatix.instaroid.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.garsatix.instaroid.io.model.Media;

/**
 * Media starred on this device, kept by id whether or not anyone is logged in.
 */
public class FavoriteStore {

    private final SharedPreferences preferences;

    public FavoriteStore(Context context) {
        preferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    public boolean isFavorite(String mediaId) {
        return preferences.contains(mediaId);
    }

    public void add(String mediaId, Media media) {
        preferences.edit().putString(mediaId, new Gson().toJson(media, Media.class)).commit();
    }

    public void remove(String mediaId) {
        preferences.edit().remove(mediaId).commit();
    }
}
