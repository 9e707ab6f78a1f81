package net.garsatix.instaroid.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader that keeps its data and the error of the last load. It is complete once a load ended
 * without error and no further page is to come.
 */
public abstract class BaseListLoader<T> extends AsyncTaskLoader<T> {

    private T data;
    private Throwable error;

    public BaseListLoader(Context context) {
        super(context);
    }

    /**
     * Called first by every load: it clears the previous error.
     */
    @Override
    public T loadInBackground() {
        error = null;
        return null;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }

    public boolean hasError() {
        return error != null;
    }

    public boolean isComplete() {
        return !hasError() && !(this instanceof HasMoreItems && ((HasMoreItems) this).hasMore());
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    protected void resetState() {
        data = null;
        error = null;
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (data == null || takeContentChanged()) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        resetState();
    }
}
