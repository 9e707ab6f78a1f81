/*
 * Handles a tap on the location row. A location with an ID opens the in-app location screen. One
 * without an ID is handed to any app that handles a geo: URI, built from its coordinates or,
 * lacking a latitude, from its name. An encoding failure leaves the query null so nothing is
 * launched, and a missing handler is only logged.
 */
package net.garsatix.instaroid.ui.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.io.model.Location;

class LocationClickListener implements View.OnClickListener {

    private Location location;
    final LocationLoadTask owner;

    public LocationClickListener(LocationLoadTask locationLoadTask, Location location) {
        this.owner = locationLoadTask;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        AppLog.debug("loc: " + new Gson().toJson(location, Location.class));

        // TextUtils.isEmpty treats null and "" alike, so both fall through to the geo: URI path.
        if (!TextUtils.isEmpty(location.id)) {
            LocationActivity.start(owner.activity, location);
            return;
        }

        // Stays null if encoding throws, which skips the launch below.
        String query = null;
        try {
            // With no latitude the URI carries a ?q= query of the encoded name, for example
            // "geo:0,0?q=Main+St". With coordinates it is just "geo:lat,lng".
            query = "geo:" + (location.latitude == null ? "0,0" : location.latitude + "," + location.longitude) + (location.latitude == null ? "?q=" + URLEncoder.encode(location.name, "UTF-8") : "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (query != null) {
            Uri geoLocation = Uri.parse(query);
            Intent intent = new Intent(Intent.ACTION_VIEW, geoLocation);
            try {
                owner.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.error("failed to open location uri: " + geoLocation.toString());
            }
        }
    }
}
