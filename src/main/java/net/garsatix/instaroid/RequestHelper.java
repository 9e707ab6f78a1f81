/*
 * Sends requests through one Volley queue over OkHttpStack, built lazily and tagging each request
 * first.
 */
package net.garsatix.instaroid;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import net.garsatix.instaroid.io.OkHttpStack;

/**
 * Owns the one request queue; each request carries the tag of whoever sent it.
 */
public class RequestHelper {

    private static RequestQueue queue;

    /**
     * Synchronized so concurrent first calls build a single queue; GlobalApplication must already
     * have run onCreate to supply the context.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(GlobalApplication.getContext(), new OkHttpStack());
        }
        return queue;
    }

    public static <T> Request<T> addToQueue(Request<T> request, Object tag) {
        // Volley keeps the tag on the request so it can be matched later, for example by the
        // queue's cancelAll.
        request.setTag(tag);
        return getQueue().add(request);
    }

    public static void send(Request<?> request, Object tag) {
        addToQueue(request, tag);
    }
}
