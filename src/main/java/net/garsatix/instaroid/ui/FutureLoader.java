/*
 * Base for list loaders that run a Volley request synchronously. runFuture queues the request,
 * blocks on its RequestFuture and returns the result; on failure it records the error through
 * setError and returns null. The pending future is kept so that cancelLoad can cancel it.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import net.garsatix.instaroid.AppLog;
import net.garsatix.instaroid.RequestHelper;

public abstract class FutureLoader<T> extends BaseListLoader<T> {

    private com.android.volley.toolbox.RequestFuture<?> pendingFuture;

    public FutureLoader(Context context) {
        super(context);
    }

    protected <T2> T2 runFuture(com.android.volley.toolbox.RequestFuture<T2> future, com.android.volley.Request<T2> request) {
        pendingFuture = future;
        future.setRequest(RequestHelper.addToQueue(request, this));

        try {
            return future.get();
        } catch (InterruptedException e) {
            AppLog.debug("interrupt: " + e);
            e.printStackTrace();
            setError(e);
        } catch (ExecutionException e) {
            AppLog.debug("exe: " + e);
            e.printStackTrace();
            // Volley's RequestFuture wraps the request's error in ExecutionException, so the cause
            // is stored, letting error views match it by type.
            setError(e.getCause());
        }

        return null;
    }

    @Override
    public boolean cancelLoad() {
        if (pendingFuture != null && !pendingFuture.isDone()) {
            pendingFuture.cancel(true);
            // complete the cancelled future with a null result
            pendingFuture.onResponse(null);
            pendingFuture = null;
        }

        return super.cancelLoad();
    }
}
