package net.garsatix.instaroid.ui;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.garsatix.instaroid.Session;
import net.garsatix.instaroid.io.Http;
import net.garsatix.instaroid.io.InstagramGsonRequest;
import net.garsatix.instaroid.io.model.Media;
import net.garsatix.instaroid.io.model.PageableTagMediaResponse;
import net.garsatix.instaroid.io.model.TagsResponse;

/**
 * Finds the tag a query names, the first one the tag search answers, then pages through its
 * recent media by max_tag_id.
 */
class TagMediaLoader extends MoreOffsetLoader<Media, PageableTagMediaResponse> {
    private final String query;
    private String tag;

    public TagMediaLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    @Override
    protected Request<PageableTagMediaResponse> buildRequest(RequestFuture<PageableTagMediaResponse> future, String offset) {
        String url = String.format("https://api.instagram.com/v1/tags/%s/media/recent?%s&count=50&max_tag_id=%s",
                encode(tag), Session.getAccessTokenParam(), offset == null ? "" : offset);
        return new InstagramGsonRequest<PageableTagMediaResponse>(url, PageableTagMediaResponse.class, null, future, future);
    }

    @Override
    public Object loadInBackground() {
        if (tag == null && !TextUtils.isEmpty(query)) {
            try {
                TagsResponse res = Http.getObject("https://api.instagram.com/v1/tags/search?q=" + encode(query)
                        + "&" + Session.getAccessTokenParam(), TagsResponse.class);
                if (!res.getList().isEmpty()) tag = res.getList().get(0).name;
            } catch (Exception e) {
                setError(e);
                return null;
            }
        }
        if (tag == null) {
            setData(new ArrayList<Media>());
            return getData();
        }
        return super.loadInBackground();
    }
}
