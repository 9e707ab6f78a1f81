/*
 * Holds one media item's JSON and reads its caption, standard-resolution image URL and owner on
 * demand. The text is parsed once in the constructor, so malformed JSON fails there, while a
 * missing field throws JSONException from its getter.
 */
package net.garsatix.instaroid.api;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaData {

    private JSONObject json;
    private UserData user;

    public MediaData(String jsonString) throws JSONException {
        json = new JSONObject(jsonString);
    }

    public String getCaption() throws JSONException {
        if (!hasCaption())
            return "";
        return json.getJSONObject("caption").getString("text");
    }

    public boolean hasCaption() {
        return !json.isNull("caption");
    }

    public String getImageUrl() throws JSONException {
        return json.getJSONObject("images")
                .getJSONObject("standard_resolution")
                .getString("url");
    }

    public UserData getUser() throws JSONException {
        // Built on the first call and reused on later ones.
        if (user != null)
            return user;

        user = new UserData(json.getJSONObject("user"));
        return user;
    }

}
