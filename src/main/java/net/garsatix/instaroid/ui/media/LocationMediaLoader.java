/*
 * Builds the HTTP request for one page of a location's recent media, given a max_id cursor. The
 * parsed PageableMediaResponse goes to the supplied future, which serves as both the success and
 * the error listener.
 */
package net.garsatix.instaroid.ui.media;

import android.content.Context;

import net.garsatix.instaroid.Config;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.PageableMediaResponse;
import net.garsatix.instaroid.ui.MoreOffsetLoader;

class LocationMediaLoader extends MoreOffsetLoader<Media, PageableMediaResponse> {

    private String locationId;

    public LocationMediaLoader(Context context, String locationId) {
        super(context);
        this.locationId = locationId;
    }

    @Override
    protected com.android.volley.Request<PageableMediaResponse> buildRequest(com.android.volley.toolbox.RequestFuture<PageableMediaResponse> listener, String max_id) {
        // A null max_id is sent as an empty value rather than the text "null", ending the URL in
        // "&max_id="; count asks for up to 50 items per page.
        String url = String.format("https://api.instagram.com/v1/locations/%s/media/recent?client_id=%s&count=50&max_id=%s", locationId, Config.getClientId(), max_id == null ? "" : max_id);
        return new InstagramGsonRequest<PageableMediaResponse>(url, PageableMediaResponse.class, null, listener, listener);
    }
}
