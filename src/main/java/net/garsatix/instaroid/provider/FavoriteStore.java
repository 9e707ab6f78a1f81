/*
 * Checks, adds and removes liked media by id through the content resolver, with one provider call
 * per method.
 */
package net.garsatix.instaroid.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import net.garsatix.instaroid.io.model.Media;

/**
 * The liked media, kept by id in the likes table that the likes sync fills and the Liked grid
 * shows.
 */
public class FavoriteStore {

    private final ContentResolver resolver;

    public FavoriteStore(Context context) {
        resolver = context.getContentResolver();
    }

    public boolean isFavorite(String mediaId) {
        // Only the id column is fetched; any matching row makes moveToFirst return true.
        Cursor cursor = resolver.query(LikesContract.CONTENT_URI, new String[] {"id"}, "id = ?", new String[] {mediaId}, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void add(String mediaId, Media media) {
        ContentValues values = new ContentValues();
        values.put("id", mediaId);
        // The whole media object is stored as Gson JSON, and the provider's replace rule makes
        // adding an existing id overwrite its row.
        values.put("json", new Gson().toJson(media, Media.class));
        resolver.insert(LikesContract.MEDIA_URI, values);
    }

    public void remove(String mediaId) {
        // Deleting an id that is not stored removes nothing.
        resolver.delete(LikesContract.CONTENT_URI, "id = ?", new String[] {mediaId});
    }
}
