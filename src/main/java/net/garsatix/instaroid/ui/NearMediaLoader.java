package net.garsatix.instaroid.ui;

import android.content.Context;

import com.android.volley.toolbox.RequestFuture;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.garsatix.instaroid.Session;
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

        // The default locale formats the numbers, but lat and lng are added as plain strings, so a
        // locale decimal comma never reaches the query.
        final String url = String.format(Locale.getDefault(),
                "https://api.instagram.com/v1/media/search?lat=%s&lng=%s&distance=%d&count=50&%s",
                lat + "", lng + "", meter,
                Session.getAuthParam());
        Class<?> clazz = MediaResponse.class;
        RequestFuture<Object> future = RequestFuture.newFuture();
        MediaResponse res = (MediaResponse) execute(future,
                new ErrorMessageRequest(url, clazz, null, future, future));
        // Null on a failed request or missing data; the array is wrapped in a fixed-size list.
        return (res != null && res.data != null)? Arrays.asList(res.data) : null;
    }

    @Override
    public Object loadInBackground() {
        return fetchMedia();
    }
}
