/*
 * Pages through an offset-based API. Each loadItems call builds a request with the offset from the
 * last response and runs it synchronously through runFuture. It then appends the returned list to
 * the accumulated data and records the next offset and hasMore. resetState clears both, so the
 * next load starts from the first page.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.util.ArrayList;
import java.util.List;

import net.garsatix.instaroid.io.model.MoreOffsetResponse;

public abstract class MoreOffsetLoader<T, Response extends MoreOffsetResponse<T>> extends FutureLoader
        implements HasMoreItems {
    private String offset;
    private boolean hasMore;

    public MoreOffsetLoader(Context context) {
        super(context);
    }

    protected abstract Request<Response> buildRequest(RequestFuture<Response> future, String offset);

    @Override
    protected void resetState() {
        super.resetState();
        offset = null;
        hasMore = false;
    }

    public void deliverList(List<T> items) {
        if (isStarted()) {
            List<T> prev = (List<T>) getData();
            // Delivers a fresh copy of the accumulated data rather than the list passed in. The
            // consumer gets a new list object each time, while the loader keeps appending to its
            // own.
            super.deliverResult(prev != null? new ArrayList<T>(prev) : null);
        }
    }

    @Override
    public void deliverResult(Object data) {
        deliverList((List<T>) data);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    public List<T> loadItems() {
        super.loadInBackground();

        List<T> items = null;
        RequestFuture<Response> future = RequestFuture.newFuture();
        Response res = (Response) runFuture(future, buildRequest(future, offset));

        if (res != null) {
            offset = res.getOffset();
            hasMore = res.hasMore();
            items = (List<T>) getData();
            if (items == null) {
                items = new ArrayList<T>();
                setData(items);
            }
            items.addAll(res.getList());
        }

        return items;
    }

    @Override
    public Object loadInBackground() {
        return loadItems();
    }

}
