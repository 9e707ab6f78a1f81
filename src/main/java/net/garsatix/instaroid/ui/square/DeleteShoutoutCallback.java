package net.garsatix.instaroid.ui.square;

import net.garsatix.common.Toaster;
import net.garsatix.instaroid.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * After a delete the list shows again without the shoutout; a failure is toasted.
 */
class DeleteShoutoutCallback implements Callback<Object> {
    final ShoutoutFragment owner;

    DeleteShoutoutCallback(ShoutoutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(Object result, Response response) {
        if (owner.getActivity() instanceof ShoutoutsActivity) {
            ((ShoutoutsActivity) owner.getActivity()).onShoutoutDeleted();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (owner.getActivity() != null) {
            Toaster.show(owner.getActivity(), R.string.fail_to_request);
        }
    }
}
