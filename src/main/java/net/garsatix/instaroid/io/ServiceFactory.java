package net.garsatix.instaroid.io;

import retrofit.RestAdapter;

public class ServiceFactory {

    /**
     * Builds a new Retrofit service on every call; the endpoint is fixed.
     */
    public static ShoutoutService createService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://shoutouts.example")
                .build();

        return restAdapter.create(ShoutoutService.class);
    }
}
