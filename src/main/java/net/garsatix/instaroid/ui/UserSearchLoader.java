package net.garsatix.instaroid.ui;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.User;
import net.garsatix.instaroid.io.model.UsersResponse;

/**
 * Searches users by name; an empty query finds nobody.
 */
class UserSearchLoader extends FutureLoader {
    private final String query;

    public UserSearchLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    public List<User> searchUsers() {
        super.loadInBackground();
        if (TextUtils.isEmpty(query)) return new ArrayList<User>();
        String q;
        try {
            q = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            q = query;
        }
        String url = String.format("https://api.instagram.com/v1/users/search?q=%s&count=50&%s", q,
                Session.getAccessTokenParam());
        RequestFuture<UsersResponse> future = RequestFuture.newFuture();
        UsersResponse res = (UsersResponse) runFuture(future, new InstagramGsonRequest<UsersResponse>(url, UsersResponse.class, null, future, future));
        return res != null && res.data != null ? Arrays.asList(res.data) : null;
    }

    @Override
    public Object loadInBackground() {
        return searchUsers();
    }
}
