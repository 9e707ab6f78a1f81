package net.garsatix.instaroid.ui.square;

import android.app.Activity;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;
import net.garsatix.instaroid.io.model.Shoutout;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A posted shoutout closes the form with RESULT_OK; a failure is toasted and the form stays.
 */
class PostShoutoutCallback implements Callback<Shoutout> {
    final ShoutoutFormActivity activity;

    PostShoutoutCallback(ShoutoutFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Shoutout shoutout, Response response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void failure(RetrofitError error) {
        Toaster.show(activity, R.string.fail_to_request);
    }
}
