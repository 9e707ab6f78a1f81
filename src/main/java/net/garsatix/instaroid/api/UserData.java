/*
 * Reads display fields from a user JSON object kept as given.
 */
package net.garsatix.instaroid.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    private JSONObject json;

    public UserData(JSONObject json) {
        this.json = json;
    }

    public String getDisplayName() throws JSONException {
        String name = json.getString("full_name");
        // An empty full name falls back to the username; a missing key throws JSONException.
        if (name.equals(""))
            name = json.getString("username");
        return name;
    }

    public String getProfilePicture() throws JSONException {
        return json.getString("profile_picture");
    }

}
