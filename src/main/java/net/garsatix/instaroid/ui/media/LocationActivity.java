/*
 * Shows the media posted at one location and offers a menu action that opens that place in an
 * external map app. The Location travels through the intent as Gson JSON: start serializes it, and
 * onCreate turns it back into the location field. onCreate then uses the name as the title and the
 * id for LocationMediaFragment. The map action later builds its geo URI from that same field.
 */
package net.garsatix.instaroid.ui.media;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Location;
import net.garsatix.instaroid.ui.TranslucentActivity;
import net.garsatix.instaroid.util.InsetsHelper;

public class LocationActivity extends TranslucentActivity {

    public static void start(Context context, Location location) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("location_json", new com.google.gson.Gson().toJson(location, Location.class));
        context.startActivity(intent);
    }

    /**
     * Builds a geo URI and fires ACTION_VIEW. With coordinates such as latitude 37.5 and longitude
     * 127.0 the URI is geo:37.5,127.0. Without a latitude it is geo:0,0 plus a query, so the name
     * Central Park becomes geo:0,0?q=Central+Park.
     */
    private static void openInMap(Context context, Location location) {
        String locationUri = null;
        if (location.latitude == null)
            locationUri = "geo:" + "0,0";
        else
            locationUri = "geo:" + location.latitude + "," + location.longitude;

        try {
            // without coordinates, search the map by the location name
            if (location.latitude == null)
                locationUri += "?q=" + URLEncoder.encode(location.name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Uri locationUriObj = Uri.parse(locationUri);
        Intent i = new Intent(Intent.ACTION_VIEW, locationUriObj);

        // When no installed app handles the geo URI the failure is only logged, so the menu tap
        // has no visible effect.
        try {
            context.startActivity(i);
        } catch(ActivityNotFoundException e) {
            AppLog.error("failed to open location uri: " + locationUriObj.toString());
        }
    }

    private Location location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);

        String json = getIntent().getStringExtra("location_json");
        // Relies on the location_json extra that start supplies; the name and id are read from the
        // result right away.
        location = new com.google.gson.Gson().fromJson(json, Location.class);

        setTitle(location.name);

        // On recreation the fragment manager restores LocationMediaFragment itself, so it is added
        // only on first creation.
        if (savedInstanceState == null) {
            LocationMediaFragment fragment = LocationMediaFragment.newInstance(location.id);
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }

        InsetsHelper.setupInsets(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_map:
            openInMap(this, location);
            break;
        }
        // The superclass is still called after the map item as well as for every other item.
        return super.onOptionsItemSelected(item);
    }
}
