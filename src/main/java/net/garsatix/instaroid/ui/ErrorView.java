/*
 * Drives an error panel. It finds the title, message and retry views inside a given container,
 * turns a Throwable into a title and message, and shows or hides the container. showError tests
 * exception types in order, so narrower Volley subclasses must stay ahead of the broader ones that
 * would also match them. A click on the retry view is passed to the RetryListener given at
 * construction.
 */
package net.garsatix.instaroid.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import net.garsatix.instaroid.GlobalApplication;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.ApiException;
import net.garsatix.instaroid.io.model.Meta;

public class ErrorView implements View.OnClickListener {
    /**
     * The container that show and hide toggle; its context also supplies the strings.
     */
    private View view;
    private TextView titleView;
    private TextView messageView;
    private RetryListener listener;

    public ErrorView(View view, RetryListener listener) {
        this.view = view;
        this.listener = listener;
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.messageView = (TextView) view.findViewById(R.id.message);

        // Only the retry view gets this listener, which onClick relies on.
        view.findViewById(R.id.retry).setOnClickListener(this);
    }

    private String getString(int strId) {
        return view.getContext().getString(strId);
    }

    private String getString(int strId, Object... args) {
        return view.getContext().getString(strId, args);
    }

    /**
     * Uses the application context rather than the view's; a null NetworkInfo, meaning no active
     * network, counts as not connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) GlobalApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void showError(Throwable ex) {
        // Default title, which only the ApiException branch replaces with the API's error type;
        // every branch sets a message before the panel is shown.
        setTitle(getString(R.string.error_loading));

        if (ex instanceof ApiException) {
            Meta meta = ((ApiException)ex).getMeta();
            setTitle(meta.error_type);
            setMessage(meta.error_message);
        } else if (ex instanceof com.android.volley.TimeoutError || ex instanceof TimeoutException) {
            setMessage(getString(R.string.error_timeout));
        } else if (ex instanceof com.android.volley.NoConnectionError &&
                "java.io.IOException: No authentication challenges found".equals(ex.getMessage())) {
            // A NoConnectionError with exactly this IOException text is shown as an auth failure;
            // it must stay above the NetworkError branch, because NoConnectionError extends
            // NetworkError and would be caught there.
            setMessage(getString(R.string.error_auth));
        } else if (ex instanceof com.android.volley.AuthFailureError) {
            setMessage(getString(R.string.error_auth));
        } else if (ex instanceof com.android.volley.ServerError) {
            com.android.volley.ServerError serverException = (com.android.volley.ServerError)ex;
            // With no response received, the exception message fills the format argument instead
            // of a status code.
            if (serverException.networkResponse != null) {
                if (serverException.networkResponse.statusCode == 404) {
                    setMessage(getString(R.string.error_not_found));
                } else {
                    // Concatenation with "" turns the int code into a String, e.g. 500 becomes
                    // "500".
                    setMessage(getString(R.string.error_server, "" + serverException.networkResponse.statusCode));
                }
            } else {
                setMessage(getString(R.string.error_server, ex.getMessage()));
            }
        } else if (ex instanceof com.android.volley.NetworkError) {
            com.android.volley.NetworkError networkException = (com.android.volley.NetworkError)ex;
            // An unknown host is reported as a connection problem only when the device has no
            // connected network; otherwise it falls through to the status or message text.
            if (ex.getCause() instanceof UnknownHostException && !isNetworkConnected()) {
                setMessage(getString(R.string.error_connection));
            } else if (networkException.networkResponse != null) {
                setMessage(getString(R.string.error_network, "" + networkException.networkResponse.statusCode));
            } else {
                setMessage(getString(R.string.error_network, ex.getMessage()));
            }
        } else if (ex instanceof com.android.volley.VolleyError) {
            com.android.volley.VolleyError requestException = (com.android.volley.VolleyError)ex;
            if (requestException.networkResponse != null) {
                setMessage(getString(R.string.error_request, "" + requestException.networkResponse.statusCode));
            } else {
                setMessage(getString(R.string.error_request, ex.getMessage() + " " + ex));
            }
        } else {
            setMessage(getString(R.string.error_request, ex.getMessage()));
        }

        show();
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View target) {
        // Only the retry id is expected here; any other id does nothing.
        switch (target.getId()) {
            case R.id.retry:
                listener.onRetry();
                break;
        }
    }
}
