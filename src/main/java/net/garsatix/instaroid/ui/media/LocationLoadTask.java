/*
 * Loads and shows the place name for a media item's location in a header row. onPreExecute hides
 * the row when there is no location, or shows it with a loading label. doInBackground keeps a
 * location that already has a name and a latitude; otherwise it fetches it by ID from the server
 * or reverse-geocodes its coordinates. onPostExecute hides the row on a null result, or shows the
 * name and makes the row clickable. Any exception while resolving is logged and becomes null,
 * which hides the row.
 */
package net.garsatix.instaroid.ui.media;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

import net.garsatix.common.Logger;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.model.Location;
import net.garsatix.instaroid.io.model.LocationResponse;

public class LocationLoadTask extends AsyncTask<Void, Void, Location> {

    private TextView addressView;
    private Location location;
    private View container;
    /**
     * Package-visible so LocationClickListener can start activities from it.
     */
    Activity activity;

    public LocationLoadTask(Activity activity, Location location, View container) {
        this.activity = activity;
        this.container = container;
        this.location = location;
    }

    private Location fetchLocation(String id) throws ApiException, com.android.volley.TimeoutError, com.android.volley.ServerError, com.android.volley.VolleyError {
        LocationResponse response = Http.getObject("http://media-app.example/locations/" + id + ".json", LocationResponse.class);
        return response.data;
    }

    /**
     * An ID takes precedence over coordinates; a location with neither resolves to null.
     */
    private Location resolveLocation(Location location) throws ApiException, com.android.volley.TimeoutError, com.android.volley.ServerError, com.android.volley.VolleyError, IOException {
        if (!TextUtils.isEmpty(location.id))
            return fetchLocation(location.id);
        else if (location.latitude != null)
            return geocodeLocation(location);

        return null;
    }

    /**
     * Asks the platform geocoder for at most one address and uses its first address line as the
     * name, changing and returning the same object; an empty result gives null.
     */
    private Location geocodeLocation(Location location) throws IOException {
        Geocoder geocoder = new Geocoder(activity);
        List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
        if (addresses.size() < 1) return null;

        location.name = addresses.get(0).getAddressLine(0);
        return location;
    }

    protected Location loadLocation(Void... voids) {
        try {
            // For example, a location with a name but no latitude still goes through
            // resolveLocation, which fetches it by ID when it has one.
            return location.name == null || location.latitude == null ? resolveLocation(location) : location;
        } catch (Exception e) {
            Logger.log(e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    protected void showLocation(Location location) {
        super.onPostExecute(location);

        // A task started with a null location gets null here, because loadLocation's
        // NullPointerException is caught, so addressView, set only in onPreExecute's non-null
        // branch, is never touched.
        if (location == null) {
            container.setVisibility(View.GONE);
        } else {
            addressView.setText(location.name);
            container.setOnClickListener(new LocationClickListener(this, location));
        }
    }

    @Override
    protected Location doInBackground(Void... voids) {
        return loadLocation(voids);
    }

    @Override
    protected void onPostExecute(Location location) {
        showLocation(location);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (location == null) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            addressView = (TextView) container.findViewById(R.id.address);
            addressView.setText(R.string.loading);
        }
    }
}
