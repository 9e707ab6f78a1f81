/*
 * Marks the loader busy on the main thread and geocodes the first location on a background thread.
 * It then ends the loading state and hands the resulting text to NearActivity.showAddress.
 */
package net.garsatix.instaroid.ui;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.garsatix.common.ListLoader;

/**
 * Looks up the address of a location for the near screen's header; without one the coordinates
 * are shown.
 */
class AddressTask extends AsyncTask<Location, Void, String> {
    final NearActivity activity;
    final ListLoader loadingState;

    AddressTask(NearActivity activity, ListLoader loadingState) {
        this.activity = activity;
        this.loadingState = loadingState;
    }

    @Override
    protected void onPreExecute() {
        loadingState.startLoading();
    }

    @Override
    protected String doInBackground(Location... locations) {
        // execute needs at least one location, and only the first is used.
        Location location = locations[0];
        try {
            // At most one result is requested; a null or empty list falls through to the
            // coordinates.
            List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) return addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Locale.US keeps the decimal separator a dot, so a latitude of 48.8583701 is written as
        // 48.85837.
        return String.format(Locale.US, "%.5f, %.5f", location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void onPostExecute(String address) {
        // hide runs onSyncFinished, which clears the loading flag and starts another load only if
        // loadMore returns true.
        loadingState.hide();
        activity.showAddress(address);
    }
}
