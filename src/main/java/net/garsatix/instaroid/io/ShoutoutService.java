/*
 * Declares the Retrofit endpoints for shoutouts: a blocking fetch of the list, a multipart upload
 * of an image with caption, and deletion by id. Each call carries the access token itself, as a
 * query parameter or multipart field; upload and delete report through callbacks instead of
 * returning.
 */
package net.garsatix.instaroid.io;

import net.garsatix.instaroid.io.model.Shoutout;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface ShoutoutService {
    @GET("/shoutouts.json")
    Shoutout[] getShoutouts(@Query("access_token") String accessToken);

    @Multipart
    @POST("/shoutouts")
    void createShoutout(
            @Part("image") TypedFile image,
            @Part("caption") TypedString caption,
            @Part("access_token") TypedString accessToken,
            Callback<Shoutout> result);

    @DELETE("/shoutouts/{shoutout_id}")
    void deleteShoutout(
            @Path("shoutout_id") String shoutoutId,
            @Query("access_token") String accessToken,
            Callback<Object> result);
}
