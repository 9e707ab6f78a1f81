package net.garsatix.instaroid.provider;

import android.database.Cursor;

import net.garsatix.instaroid.GlobalApplication;

/**
 * Counts the stored popular media; the count is kept until refresh asks again.
 */
public class MediaCounter {

    private static long count = -1;

    public long count() {
        if (count < 0) refresh();
        return count;
    }

    public void refresh() {
        Cursor c = GlobalApplication.getContext().getContentResolver()
                .query(PopularContract.MEDIA_URI, new String[] {"_id"}, null, null, null);
        try {
            count = c.getCount();
        } finally {
            c.close();
        }
    }
}
