package net.garsatix.instaroid.ui;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.SettingsStore;
import net.garsatix.instaroid.io.ErrorMessageRequest;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.MediaResponse;

/**
 * Fetches up to 50 media items near the coordinates, in one page.
 */
class NearMediaLoader extends FutureLoader {
    private double lat;
    private double lng;
    private int meter;

    public NearMediaLoader(Context context, double lat, double lng, int meter) {
        super(context);
        this.lat = lat;
        this.lng = lng;
        this.meter = meter;
    }

    public List<Media> fetchMedia() {
        super.loadInBackground();

        // Formatted in Locale.US, so the distance keeps ASCII digits; lat and lng are added as plain
        // strings, so a locale decimal comma never reaches the query.
        final String url = String.format(Locale.US,
                "https://api.instagram.com/v1/media/search?lat=%s&lng=%s&distance=%d&count=50&%s",
                lat + "", lng + "", meter,
                Session.getAccessTokenParam());
        RequestFuture<Object> future = RequestFuture.newFuture();
        MediaResponse res = (MediaResponse) runFuture(future,
                new ErrorMessageRequest(url, MediaResponse.class, null, future, future));
        // Null on a failed request or missing data; the array is wrapped in a fixed-size list.
        return (res != null && res.data != null)? Arrays.asList(res.data) : null;
    }

    @Override
    public Object loadInBackground() {
        List<Media> media = fetchMedia();
        // Sort order 1 of the near screen puts the most liked media first.
        if (media != null && SettingsStore.getInstance().getSortOrder() == 1) {
            media = new ArrayList<Media>(media);
            Collections.sort(media, new LikesComparator());
        }
        return media;
    }
}
