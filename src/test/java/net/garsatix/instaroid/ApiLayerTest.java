package net.garsatix.instaroid;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.android.volley.ServerError;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import net.garsatix.instaroid.api.CommentApi;
import net.garsatix.instaroid.api.LikeApi;
import net.garsatix.instaroid.io.*;
import net.garsatix.instaroid.io.model.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/** The API layer (api/*, io/*) against the stand-in server: one test per endpoint family, then the error mapping. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

    static final String API = "https://api.instagram.com/v1", TOKEN = "access_token=token-alice";

    @Before
    public void setUp() throws Exception {
        Host.start("stubs/data.json");
    }

    static <T> T call(Callable<T> c) throws Exception {
        return Host.offMain(c);
    }

    static <T> T get(String url, Class<T> c) throws Exception {
        return call(() -> Http.getObject(url, c));
    }

    static <T> Exception failure(Callable<T> c) {
        try {
            call(c);
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("no error");
    }

    @Test
    public void commentsAreListedAddedAndOnlyOwnDeleted() throws Exception {
        Host.login("code-alice");
        CommentApi api = new CommentApi();
        assertEquals(3, call(() -> api.getComments("1000000001")).getList().size());
        assertTrue(call(() -> api.addComment("1000000001", "Hi there")));
        Comment added = call(() -> api.getComments("1000000001")).getList().get(3);
        assertEquals("Hi there", added.getText());
        assertEquals("alice", added.getUser().getUsername());
        // carol's comment on bob's media is not alice's to delete
        assertTrue(failure(() -> api.deleteComment("1000000001", "3002")).getMessage().startsWith("statusCode: 400"));
        assertTrue(call(() -> api.deleteComment("1000000001", added.getId())));
        assertEquals(3, call(() -> api.getComments("1000000001")).getList().size());
    }

    @Test
    public void likeAndUnlikeChangeLikersAndLikedMedia() throws Exception {
        Host.login("code-alice");
        LikeApi api = new LikeApi();
        assertEquals("1000000020", call(api::getLikedMedia).get(0).getId());
        assertTrue(call(() -> api.like("1000000006")));
        assertEquals("1000000006", call(api::getLikedMedia).get(0).getId());
        assertEquals("alice", get(API + "/media/1000000006/likes?" + TOKEN, LikesResponse.class).data[0].getUsername());
        assertTrue(call(() -> api.unlike("1000000006")));
        assertEquals(0, get(API + "/media/1000000006/likes?" + TOKEN, LikesResponse.class).data.length);
        assertEquals("1000000020", call(api::getLikedMedia).get(0).getId());
        // dave's media is private to alice: the like fails
        assertFalse(call(() -> api.like("1000000003")));
    }

    @Test
    public void usersFeedProfileFollowsAndSearchArePaged() throws Exception {
        PageableMediaResponse feed = get(API + "/users/self/feed?count=100&" + TOKEN, PageableMediaResponse.class);
        assertEquals(6, feed.getList().size());
        assertEquals("1000000020", feed.getList().get(0).getId());
        feed = get(API + "/users/self/feed?count=100&" + TOKEN + "&max_id=" + feed.getOffset(), PageableMediaResponse.class);
        assertEquals("1000000010", feed.getList().get(0).getId());

        User bob = get(API + "/users/1002/?" + TOKEN, UserResponse.class).data;
        assertEquals(6, bob.counts.media);
        assertEquals(4, bob.counts.followed_by);
        assertEquals(6, get(API + "/users/1002/media/recent?" + TOKEN + "&count=50&max_id=", PageableMediaResponse.class).getList().size());

        FollowsResponse follows = get(API + "/users/1002/follows?" + TOKEN + "&count=2&cursor=", FollowsResponse.class);
        assertEquals("dave", follows.getList().get(0).getUsername());
        follows = get(API + "/users/1002/follows?" + TOKEN + "&count=2&cursor=" + follows.getOffset(), FollowsResponse.class);
        assertEquals("carol", follows.getList().get(0).getUsername());
        assertFalse(follows.hasMore());

        assertEquals("erin", get(API + "/users/self/requested-by?" + TOKEN + "&count=100", UsersResponse.class).data[0].getUsername());
        assertEquals("carol", get(API + "/users/search?q=car&count=50&" + TOKEN, UsersResponse.class).data[0].getUsername());
    }

    @Test
    public void followingAPrivateUserIsARequestUntilUnfollowed() throws Exception {
        String url = API + "/users/1004/relationship?" + TOKEN;
        assertEquals("none", get(url, RelationshipResponse.class).data.outgoing_status);
        assertEquals("requested", call(() -> Http.getObjectWithParams(url, Collections.singletonMap("action", "follow"), RelationshipResponse.class)).data.outgoing_status);
        assertEquals("requested", get(url, RelationshipResponse.class).data.outgoing_status);
        assertEquals("none", call(() -> Http.getObjectWithParams(url, Collections.singletonMap("action", "unfollow"), RelationshipResponse.class)).data.outgoing_status);
        String frank = API + "/users/1006/relationship?" + TOKEN;
        assertEquals("follows", call(() -> Http.getObjectWithParams(frank, Collections.singletonMap("action", "follow"), RelationshipResponse.class)).data.outgoing_status);
    }

    @Test
    public void tagsPlacesPopularAndImages() throws Exception {
        assertEquals("sunset", get(API + "/tags/search?q=sun&" + TOKEN, TagsResponse.class).getList().get(0).name);
        PageableTagMediaResponse tag = get(API + "/tags/sunset/media/recent?" + TOKEN + "&count=2&max_tag_id=", PageableTagMediaResponse.class);
        assertEquals("1000000017", tag.getOffset());
        tag = get(API + "/tags/sunset/media/recent?" + TOKEN + "&count=2&max_tag_id=" + tag.getOffset(), PageableTagMediaResponse.class);
        assertEquals("1000000008", tag.getList().get(0).getId());

        assertEquals("Harbour Market", get("http://media-app.example/locations/201.json", LocationResponse.class).data.name);
        // with only the client id: dave's private media at 201 is left out
        List<Media> at201 = get(API + "/locations/201/media/recent?client_id=" + Config.getClientId() + "&count=50&max_id=", PageableMediaResponse.class).getList();
        assertEquals("1000000015,1000000010,1000000001", at201.get(0).getId() + "," + at201.get(1).getId() + "," + at201.get(2).getId());
        assertEquals(3, at201.size());
        MediaResponse near = get(API + "/media/search?lat=35.71&lng=139.8107&distance=100&count=50&" + TOKEN, MediaResponse.class);
        assertEquals(2, near.data.length);
        assertEquals("Hill Park", near.data[0].getLocation().name);
        assertEquals(6, get("http://popular-feed.example/popular.json", MediaResponse.class).data.length);

        Bitmap b = call(() -> Http.getBitmap(near.data[0].getThumbnailImageUrl()));
        assertEquals(150, b.getWidth());
    }

    @Test
    public void errorsMapToTheirExceptions() throws Exception {
        assertTrue(failure(() -> Http.getObject(API + "/users/self/feed?access_token=nope", PageableMediaResponse.class)) instanceof AccessTokenException);
        assertTrue(failure(() -> Http.getObject(API + "/users/1004/media/recent?" + TOKEN, PageableMediaResponse.class)) instanceof APINotAllowedException);
        ApiException missing = (ApiException) failure(() -> Http.getObject(API + "/media/999/comments?" + TOKEN, CommentsResponse.class));
        assertEquals(404, missing.getMeta().code);
        assertTrue(failure(() -> Http.delete(API + "/media/1000000001/comments/999?" + TOKEN)).getMessage().startsWith("statusCode: 404"));
        // error replies that are not the API's JSON: a gateway's HTML page, an empty body
        assertTrue(failureFrom(502, "<html>Bad gateway</html>", () -> Http.delete(API + "/media/1000000001/likes?" + TOKEN)) instanceof IOException);
        assertTrue(failureFrom(500, "", () -> Http.delete(API + "/media/1000000001/likes?" + TOKEN)) instanceof IOException);
        assertTrue(failureFrom(500, "", () -> Http.getObject(API + "/media/1000000001/comments?" + TOKEN, CommentsResponse.class)) instanceof ServerError);
    }

    /** The failure of a call to a server that answers every request with this status and body. */
    static Exception failureFrom(int status, String body, Callable<?> c) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] b = body.getBytes("UTF-8");
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("instaroid.server", "http://127.0.0.1:" + server.getAddress().getPort());
        AtomicReference<Exception> error = new AtomicReference<>();
        Thread t = new Thread(() -> { try { c.call(); } catch (Exception e) { error.set(e); } });
        t.setDaemon(true);
        t.start();
        Host.waitFor(() -> !t.isAlive());
        server.stop(0);
        return error.get();
    }

    @Test
    public void signInRedirectsWithACodeThatBuysTheToken() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Session.getAuthUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String redirect = c.getHeaderField("Location");
        assertTrue(redirect, redirect.startsWith("http://auth-redirect.example/auth?code="));

        assertNotNull(failureOf("code-nope"));
        assertFalse(Session.isLoggedIn());
        Host.login(redirect.substring(redirect.indexOf("code=") + 5));
        assertEquals("token-alice", Session.getAccessToken());
        assertEquals("1001", Session.getUserId());
    }

    static Exception failureOf(String code) {
        try {
            Host.login(code);
        } catch (Exception e) {
            return e;
        }
        return null;
    }

    static class Got<T> implements Callback<T> {
        T value;
        RetrofitError error;
        boolean done;

        public void success(T t, Response response) {
            value = t;
            done = true;
        }

        public void failure(RetrofitError e) {
            error = e;
            done = true;
        }
    }

    @Test
    public void shoutoutsAreListedPostedWithAnImageAndDeleted() throws Exception {
        ShoutoutService service = ServiceFactory.createService();
        assertEquals("3", call(() -> service.getShoutouts("token-alice"))[0].id);

        File jpeg = new File("target/shoutout-test.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Got<Shoutout> posted = new Got<Shoutout>();
        service.createShoutout(new TypedFile("image/jpeg", jpeg), new TypedString("Hello all"), new TypedString("token-alice"), posted);
        Host.waitFor(() -> posted.done);
        assertNull(posted.error);
        Shoutout[] list = call(() -> service.getShoutouts("token-alice"));
        assertEquals(4, list.length);
        assertEquals("Hello all", list[0].caption);
        assertEquals("alice", list[0].user.getUsername());
        assertEquals(40, call(() -> Http.getBitmap(list[0].getMainImageUrl())).getWidth());

        Got<Object> deleted = new Got<Object>();
        service.deleteShoutout(list[0].id, "token-alice", deleted);
        Host.waitFor(() -> deleted.done);
        assertNull(deleted.error);
        assertEquals(3, call(() -> service.getShoutouts("token-alice")).length);
    }
}
