package net.garsatix.instaroid.io;

import net.garsatix.instaroid.Config;

import retrofit.RestAdapter;

public class ServiceFactory {

    /**
     * Builds a new Retrofit service on every call; the endpoint is fixed unless the server setting points it elsewhere.
     */
    public static ShoutoutService createService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Config.resolve("https://shoutouts.example"))
                .build();

        return restAdapter.create(ShoutoutService.class);
    }
}
