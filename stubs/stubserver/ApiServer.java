/*
 * Stand-in for the remote photo API (/v1/...), the popular feed (/popular.json), the location
 * service (/locations/{id}.json), the shoutouts server (/shoutouts...), the OAuth sign-in pages
 * (/accounts/login/, /oauth/authorize/, /oauth/access_token) and the image hosts.
 *
 * One small HTTP server on 127.0.0.1. The app points every remote host at it, so requests are
 * routed by path only. Its state (users, follows, follow requests, media, likes, comments,
 * shoutouts, sign-in codes and tokens) is loaded from one JSON data file, held in memory and
 * changed by the requests. Images are placeholder PNGs drawn at run time; uploaded shoutout
 * images are kept in memory and served back.
 *
 * Run: java -cp gson.jar:classes stubserver.ApiServer [port] [dataFile]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {

    static final Charset UTF8 = Charset.forName("UTF-8");
    /** An MP4 file type box and nothing else: the bytes served for a video URL. */
    static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    // ---- The data file, as Gson reads it ----

    static class Data {
        String client_id;
        String shoutout_admin;
        int max_count;
        List<Login> logins;
        List<User> users;
        List<List<String>> follows;   // [follower, followed]
        List<List<String>> requests;  // [requester, requested], pending
        List<List<String>> likes;     // [user, media], oldest like first
        List<Loc> locations;
        List<Media> media;
        List<Shout> shoutouts;
    }

    static class Login { String code, token, user; }

    static class User {
        String id, username, full_name, profile_picture, bio, website;
        boolean is_private;
    }

    static class Loc { String id, name; Double latitude, longitude; }

    static class Media {
        String id, user, type, caption, image, video, link;
        long created_time;
        JsonElement location;  // a location id, or a location object (possibly without id)
        List<String> tags;     // when absent, the #words of the caption
        List<Comment> comments;
        boolean popular;
    }

    static class Comment { String id, from, text; long created_time; }

    static class Shout { String id, caption, image, thumb_image, user, created_at; }

    // ---- Requests and replies ----

    static class Part { String type, filename; byte[] body; }

    static class Req {
        String method, path, caller;
        Map<String, String> p = new HashMap<String, String>();
        Map<String, Part> files = new HashMap<String, Part>();
    }

    static class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        String location;
    }

    static class ApiError extends RuntimeException {
        final int code;
        final String type;

        ApiError(int code, String type, String message) {
            super(message);
            this.code = code;
            this.type = type;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Data d;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Loc> locations = new LinkedHashMap<String, Loc>();
    private final Map<String, Part> uploads = new HashMap<String, Part>();
    private HttpServer server;
    private ExecutorService pool;

    ApiServer(Data data) {
        d = data;
        if (d.logins == null) d.logins = new ArrayList<Login>();
        if (d.users == null) d.users = new ArrayList<User>();
        if (d.follows == null) d.follows = new ArrayList<List<String>>();
        if (d.requests == null) d.requests = new ArrayList<List<String>>();
        if (d.likes == null) d.likes = new ArrayList<List<String>>();
        if (d.locations == null) d.locations = new ArrayList<Loc>();
        if (d.media == null) d.media = new ArrayList<Media>();
        if (d.shoutouts == null) d.shoutouts = new ArrayList<Shout>();
        for (User u : d.users) users.put(u.id, u);
        for (Loc l : d.locations) locations.put(l.id, l);
        for (Media m : d.media) if (m.comments == null) m.comments = new ArrayList<Comment>();
        Collections.sort(d.media, new Comparator<Media>() {
            public int compare(Media a, Media b) { return cmp(b.id, a.id); }
        });
        Collections.sort(d.shoutouts, new Comparator<Shout>() {
            public int compare(Shout a, Shout b) { return cmp(b.id, a.id); }
        });
    }

    public static ApiServer start(int port, File dataFile) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(dataFile), UTF8);
        Data data;
        try {
            data = new Gson().fromJson(in, Data.class);
        } finally {
            in.close();
        }
        ApiServer s = new ApiServer(data);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s);
        s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-api");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.pool);
        s.server.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println(start(port, file).baseUrl());
    }

    // ---- HTTP plumbing ----

    public void handle(HttpExchange ex) throws IOException {
        Reply rep;
        try {
            Req r = read(ex);
            synchronized (this) {
                rep = route(r);
            }
        } catch (ApiError e) {
            rep = json(e.code, meta(e.code, e.type, e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            rep = json(500, meta(500, "ServerError", String.valueOf(e)));
        }
        if (rep.location != null) ex.getResponseHeaders().set("Location", rep.location);
        ex.getResponseHeaders().set("Content-Type", rep.type);
        ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(rep.body);
        out.close();
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        } else if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            form(new String(body, UTF8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body; parts with a filename go to files, the others to p. */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, UTF8);
            Part part = new Part();
            part.body = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            part.type = find(head, "(?i)content-type:\\s*([^\\s;]+)");
            part.filename = find(head, "filename=\"([^\"]*)\"");
            String name = find(head, "(?:^|[;\\s])name=\"([^\"]*)\"");
            if (part.filename != null) r.files.put(name, part);
            else r.p.put(name, new String(part.body, UTF8));
            pos = next;
        }
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private Reply json(int status, Object o) {
        Reply r = new Reply();
        r.status = status;
        r.body = gson.toJson(o).getBytes(UTF8);
        return r;
    }

    private static Reply bytes(byte[] body, String type) {
        Reply r = new Reply();
        r.body = body;
        r.type = type;
        return r;
    }

    private Reply ok(Object data, Map<String, Object> pagination) {
        Map<String, Object> o = obj("meta", obj("code", 200), "data", data);
        if (pagination != null) o.put("pagination", pagination);
        return json(200, o);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> meta(int code, String type, String message) {
        return obj("meta", obj("code", code, "error_type", type, "error_message", message));
    }

    static ApiError tokenError() {
        return new ApiError(400, "OAuthAccessTokenException", "The access_token provided is invalid.");
    }

    static ApiError notAllowed(String message) {
        return new ApiError(400, "APINotAllowedError", message);
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "APINotFoundError", what + " does not exist");
    }

    static ApiError badParam(String name) {
        return new ApiError(400, "APIInvalidParametersError", "missing or invalid " + name);
    }

    /** Compares numeric ids: a shorter id is smaller, equal lengths compare as strings. */
    static int cmp(String a, String b) {
        return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
    }

    // ---- Routing ----

    private Reply route(Req r) throws IOException {
        String path = r.path.length() > 1 && r.path.endsWith("/")
                ? r.path.substring(0, r.path.length() - 1) : r.path;
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        if (path.startsWith("/v1/")) return api(r, path.substring(4).split("/"));
        if (path.equals("/oauth/authorize") && get) return authorize(r);
        if (path.equals("/accounts/login") && get) return loginPage(r);
        if (path.equals("/oauth/access_token") && post) return accessToken(r);
        if (path.equals("/popular.json") && get) return ok(render(popular(), null), null);
        Matcher m = Pattern.compile("/locations/([^/]+)\\.json").matcher(path);
        if (m.matches() && get) return ok(location(m.group(1)), null);
        if (path.equals("/shoutouts.json") && get) return json(200, shoutouts());
        if (path.equals("/shoutouts") && post) return createShoutout(r);
        if (path.startsWith("/shoutouts/") && r.method.equals("DELETE"))
            return deleteShoutout(r, path.substring("/shoutouts/".length()));
        if (get) return image(r);
        throw notFound("this endpoint");
    }

    private Reply api(Req r, String[] s) {
        int n = s.length;
        boolean get = r.method.equals("GET"), post = r.method.equals("POST"),
                delete = r.method.equals("DELETE");
        r.caller = tokenUser(r.p.get("access_token"));

        if (n == 4 && s[0].equals("locations") && s[2].equals("media") && s[3].equals("recent") && get) {
            if (r.caller == null && (d.client_id == null || !d.client_id.equals(r.p.get("client_id"))))
                throw tokenError();
            location(s[1]);
            List<Media> list = new ArrayList<Media>();
            for (Media m : d.media) if (s[1].equals(locationId(m)) && canSee(r.caller, m.user)) list.add(m);
            return mediaPage(list, r, "max_id", "next_max_id");
        }
        if (r.caller == null) throw tokenError();
        String me = r.caller;

        if (s[0].equals("media") && n >= 2) {
            if (n == 2 && s[1].equals("search") && get) return ok(render(search(r), me), null);
            Media m = media(s[1], me);
            if (n == 3 && s[2].equals("comments") && get) return ok(comments(m), null);
            if (n == 3 && s[2].equals("comments") && post) return ok(addComment(m, r), null);
            if (n == 4 && s[2].equals("comments") && delete) return ok(deleteComment(m, s[3], me), null);
            if (n == 3 && s[2].equals("likes")) {
                if (get) return ok(userList(likers(m.id)), null);
                if (post && !has(d.likes, me, m.id)) d.likes.add(Arrays.asList(me, m.id));
                if (delete) remove(d.likes, me, m.id);
                if (post || delete) return ok(null, null);
            }
        }
        if (s[0].equals("users") && n >= 2) {
            boolean self = s[1].equals("self");
            if (n == 2 && s[1].equals("search") && get) return ok(searchUsers(r), null);
            if (n == 3 && self && s[2].equals("feed") && get) return mediaPage(feed(me), r, "max_id", "next_max_id");
            if (n == 4 && self && s[2].equals("media") && s[3].equals("liked") && get) return liked(r, me);
            if (n == 3 && self && s[2].equals("requested-by") && get)
                return ok(userList(ends(d.requests, 1, me)), null);
            User u = user(self ? me : s[1]);
            if (n == 2 && get) return ok(userJson(u, true), null);
            if (n == 3 && s[2].equals("relationship")) {
                if (post) changeRelationship(r.p.get("action"), me, u);
                if (post || get) return ok(relationship(me, u), null);
            }
            if (n == 4 && s[2].equals("media") && s[3].equals("recent") && get) {
                if (!canSee(me, u.id)) throw notAllowed("you cannot view this resource");
                List<Media> list = new ArrayList<Media>();
                for (Media m : d.media) if (m.user.equals(u.id)) list.add(m);
                return mediaPage(list, r, "max_id", "next_max_id");
            }
            if (n == 3 && (s[2].equals("follows") || s[2].equals("followed-by")) && get) {
                if (!canSee(me, u.id)) throw notAllowed("you cannot view this resource");
                List<String> ids = ends(d.follows, s[2].equals("follows") ? 0 : 1, u.id);
                Map<String, Object> pagination = new LinkedHashMap<String, Object>();
                List<String> page = page(ids, ids, r, "cursor", "next_cursor", pagination);
                return ok(userList(page), pagination);
            }
        }
        if (s[0].equals("tags") && n >= 2) {
            if (n == 2 && s[1].equals("search") && get) return ok(searchTags(r), null);
            if (n == 4 && s[2].equals("media") && s[3].equals("recent") && get) {
                List<Media> list = new ArrayList<Media>();
                for (Media m : d.media)
                    if (tags(m).contains(s[1].toLowerCase()) && canSee(me, m.user)) list.add(m);
                return mediaPage(list, r, "max_tag_id", "next_max_tag_id");
            }
        }
        throw notFound("this endpoint");
    }

    // ---- State look-ups ----

    private String tokenUser(String token) {
        for (Login l : d.logins) if (l.token.equals(token)) return l.user;
        return null;
    }

    private User user(String id) {
        User u = users.get(id);
        if (u == null) throw notFound("user " + id);
        return u;
    }

    /** The media with this id, if the caller may see it. */
    private Media media(String id, String caller) {
        for (Media m : d.media) {
            if (!m.id.equals(id)) continue;
            if (!canSee(caller, m.user)) throw notAllowed("you cannot view this resource");
            return m;
        }
        throw notFound("media " + id);
    }

    private Loc location(String id) {
        Loc l = locations.get(id);
        if (l == null) throw notFound("location " + id);
        return l;
    }

    private boolean canSee(String caller, String owner) {
        return !user(owner).is_private || owner.equals(caller) || has(d.follows, caller, owner);
    }

    static boolean has(List<List<String>> edges, String a, String b) {
        for (List<String> e : edges) if (e.get(0).equals(a) && e.get(1).equals(b)) return true;
        return false;
    }

    static void remove(List<List<String>> edges, String a, String b) {
        for (Iterator<List<String>> it = edges.iterator(); it.hasNext(); ) {
            List<String> e = it.next();
            if (e.get(0).equals(a) && e.get(1).equals(b)) it.remove();
        }
    }

    /** The other ends of the edges whose end {@code side} is id, newest edge first. */
    static List<String> ends(List<List<String>> edges, int side, String id) {
        List<String> out = new ArrayList<String>();
        for (List<String> e : edges) if (e.get(side).equals(id)) out.add(0, e.get(1 - side));
        return out;
    }

    private List<String> likers(String mediaId) {
        return ends(d.likes, 1, mediaId);
    }

    private Loc coordinates(Media m) {
        if (m.location == null || m.location.isJsonNull()) return null;
        if (m.location.isJsonPrimitive()) return locations.get(m.location.getAsString());
        Loc l = gson.fromJson(m.location, Loc.class);
        return l.latitude == null && l.id != null ? locations.get(l.id) : l;
    }

    private String locationId(Media m) {
        if (m.location == null || m.location.isJsonNull()) return null;
        if (m.location.isJsonPrimitive()) return m.location.getAsString();
        JsonElement id = m.location.getAsJsonObject().get("id");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    private List<String> tags(Media m) {
        if (m.tags != null) return m.tags;
        List<String> tags = new ArrayList<String>();
        Matcher x = Pattern.compile("#(\\w+)").matcher(m.caption == null ? "" : m.caption);
        while (x.find()) if (!tags.contains(x.group(1).toLowerCase())) tags.add(x.group(1).toLowerCase());
        return tags;
    }

    private int pageSize(Req r) {
        int max = d.max_count > 0 ? d.max_count : 20, n = max;
        try {
            n = Integer.parseInt(r.p.get("count"));
        } catch (NumberFormatException e) {
            // no count: the largest page
        }
        return n > 0 ? Math.min(n, max) : max;
    }

    /**
     * One page of items: those strictly after the key named by the request's {@code param}, in list
     * order. When that key is not in the list, the page starts at the first smaller key. The
     * pagination gets {@code next} only when more items follow.
     */
    private <T> List<T> page(List<T> items, List<String> keys, Req r, String param, String next,
                             Map<String, Object> pagination) {
        String after = r.p.get(param);
        int from = 0;
        if (after != null && !after.isEmpty()) {
            from = keys.indexOf(after) + 1;
            if (from == 0) {
                from = keys.size();
                for (int i = 0; i < keys.size(); i++) {
                    if (cmp(keys.get(i), after) < 0) {
                        from = i;
                        break;
                    }
                }
            }
        }
        int to = Math.min(keys.size(), from + pageSize(r));
        if (to < keys.size()) pagination.put(next, keys.get(to - 1));
        return items.subList(from, to);
    }

    private Reply mediaPage(List<Media> list, Req r, String param, String next) {
        List<String> keys = new ArrayList<String>();
        for (Media m : list) keys.add(m.id);
        Map<String, Object> pagination = new LinkedHashMap<String, Object>();
        List<Media> page = page(list, keys, r, param, next, pagination);
        return ok(render(page, r.caller), pagination);
    }

    // ---- Rendering ----

    private Map<String, Object> userJson(User u, boolean counts) {
        Map<String, Object> o = obj("id", u.id, "username", u.username, "full_name", u.full_name,
                "profile_picture", u.profile_picture, "bio", u.bio, "website", u.website);
        if (counts) {
            int media = 0;
            for (Media m : d.media) if (m.user.equals(u.id)) media++;
            o.put("counts", obj("media", media, "follows", ends(d.follows, 0, u.id).size(),
                    "followed_by", ends(d.follows, 1, u.id).size()));
        }
        return o;
    }

    private List<Object> userList(List<String> ids) {
        List<Object> out = new ArrayList<Object>();
        for (String id : ids) out.add(userJson(user(id), false));
        return out;
    }

    private Map<String, Object> commentJson(Comment c) {
        return obj("id", c.id, "created_time", String.valueOf(c.created_time), "text", c.text,
                "from", userJson(user(c.from), false));
    }

    private List<Object> comments(Media m) {
        List<Object> out = new ArrayList<Object>();
        for (Comment c : m.comments) out.add(commentJson(c));
        return out;
    }

    private static Map<String, Object> size(String url, int px) {
        return obj("url", url, "width", px, "height", px);
    }

    private Map<String, Object> mediaJson(Media m, String caller) {
        User owner = user(m.user);
        List<String> likers = likers(m.id);
        Map<String, Object> o = obj("id", m.id, "type", m.type == null ? "image" : m.type,
                "created_time", String.valueOf(m.created_time),
                "link", m.link != null ? m.link : "http://photos.example/p/" + m.id + "/",
                "user", userJson(owner, false),
                "user_has_liked", caller != null && likers.contains(caller),
                "likes", obj("count", likers.size(), "data", userList(likers.subList(0, Math.min(10, likers.size())))),
                "comments", obj("count", m.comments.size(), "data", comments(m)),
                "caption", m.caption == null ? null : obj("id", m.id + "0", "text", m.caption,
                        "created_time", String.valueOf(m.created_time), "from", userJson(owner, false)),
                "images", obj("low_resolution", size(m.image + "?s=320", 320),
                        "thumbnail", size(m.image + "?s=150", 150),
                        "standard_resolution", size(m.image, 640)),
                "location", m.location != null && m.location.isJsonPrimitive()
                        ? location(m.location.getAsString()) : m.location,
                "tags", tags(m),
                "users_in_photo", new ArrayList<Object>());
        if ("video".equals(m.type))
            o.put("videos", obj("low_resolution", size(m.video, 480), "standard_resolution", size(m.video, 640)));
        return o;
    }

    private List<Object> render(List<Media> list, String caller) {
        List<Object> out = new ArrayList<Object>();
        for (Media m : list) out.add(mediaJson(m, caller));
        return out;
    }

    // ---- Media, comments, likes ----

    private List<Media> popular() {
        List<Media> marked = new ArrayList<Media>(), open = new ArrayList<Media>();
        for (Media m : d.media) {
            if (!canSee(null, m.user)) continue;
            open.add(m);
            if (m.popular) marked.add(m);
        }
        return marked.isEmpty() ? open : marked;
    }

    private List<Media> feed(String me) {
        List<Media> list = new ArrayList<Media>();
        for (Media m : d.media) if (m.user.equals(me) || has(d.follows, me, m.user)) list.add(m);
        return list;
    }

    private Reply liked(Req r, String me) {
        List<String> ids = ends(d.likes, 0, me);
        List<Media> list = new ArrayList<Media>();
        for (String id : ids) for (Media m : d.media) if (m.id.equals(id)) list.add(m);
        Map<String, Object> pagination = new LinkedHashMap<String, Object>();
        List<Media> page = page(list, ids, r, "max_like_id", "next_max_like_id", pagination);
        return ok(render(page, me), pagination);
    }

    private static double number(Req r, String name, Double fallback) {
        String v = r.p.get(name);
        if ((v == null || v.isEmpty()) && fallback != null) return fallback;
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            throw badParam(name);
        }
    }

    /** Media within distance metres of lat/lng (haversine), newest first. */
    private List<Media> search(Req r) {
        double lat = number(r, "lat", null), lng = number(r, "lng", null);
        double distance = number(r, "distance", 1000.0);
        List<Media> list = new ArrayList<Media>();
        for (Media m : d.media) {
            Loc l = coordinates(m);
            if (l == null || l.latitude == null || l.longitude == null || !canSee(r.caller, m.user)) continue;
            double dLat = Math.toRadians(l.latitude - lat), dLng = Math.toRadians(l.longitude - lng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(l.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            if (2 * 6371000 * Math.asin(Math.sqrt(a)) <= distance && list.size() < pageSize(r)) list.add(m);
        }
        return list;
    }

    private Map<String, Object> addComment(Media m, Req r) {
        String text = r.p.get("text");
        if (text == null || text.trim().isEmpty()) throw badParam("text");
        long max = 0;
        for (Media x : d.media) for (Comment c : x.comments) max = Math.max(max, Long.parseLong(c.id));
        Comment c = new Comment();
        c.id = String.valueOf(max + 1);
        c.from = r.caller;
        c.text = text;
        c.created_time = System.currentTimeMillis() / 1000;
        m.comments.add(c);
        return commentJson(c);
    }

    private Object deleteComment(Media m, String commentId, String me) {
        for (Iterator<Comment> it = m.comments.iterator(); it.hasNext(); ) {
            Comment c = it.next();
            if (!c.id.equals(commentId)) continue;
            if (!me.equals(c.from) && !me.equals(m.user)) throw notAllowed("you cannot delete this comment");
            it.remove();
            return null;
        }
        throw notFound("comment " + commentId);
    }

    // ---- Users, relationships, search ----

    private Map<String, Object> relationship(String me, User u) {
        String out = has(d.follows, me, u.id) ? "follows" : has(d.requests, me, u.id) ? "requested" : "none";
        String in = has(d.follows, u.id, me) ? "followed_by" : has(d.requests, u.id, me) ? "requested_by" : "none";
        return obj("outgoing_status", out, "incoming_status", in, "target_user_is_private", u.is_private);
    }

    private void changeRelationship(String action, String me, User u) {
        if ("follow".equals(action)) {
            if (!has(d.follows, me, u.id) && !has(d.requests, me, u.id) && !me.equals(u.id))
                (u.is_private ? d.requests : d.follows).add(Arrays.asList(me, u.id));
        } else if ("unfollow".equals(action)) {
            remove(d.follows, me, u.id);
            remove(d.requests, me, u.id);
        } else if ("approve".equals(action)) {
            if (has(d.requests, u.id, me)) d.follows.add(Arrays.asList(u.id, me));
            remove(d.requests, u.id, me);
        } else if ("ignore".equals(action)) {
            remove(d.requests, u.id, me);
        } else {
            throw badParam("action");
        }
    }

    private List<Object> searchUsers(Req r) {
        String q = r.p.get("q") == null ? "" : r.p.get("q").toLowerCase();
        List<String> ids = new ArrayList<String>();
        for (User u : d.users) {
            String name = u.full_name == null ? "" : u.full_name.toLowerCase();
            if ((u.username.toLowerCase().contains(q) || name.contains(q)) && ids.size() < pageSize(r)) ids.add(u.id);
        }
        return userList(ids);
    }

    /** Tags starting with q, then tags containing it, each with its number of media. */
    private List<Object> searchTags(Req r) {
        String q = r.p.get("q") == null ? "" : r.p.get("q").toLowerCase().replace("#", "");
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (Media m : d.media) {
            for (String t : tags(m)) counts.put(t, counts.containsKey(t) ? counts.get(t) + 1 : 1);
        }
        List<Object> starts = new ArrayList<Object>(), contains = new ArrayList<Object>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> tag = obj("name", e.getKey(), "media_count", e.getValue());
            if (e.getKey().startsWith(q)) starts.add(tag);
            else if (e.getKey().contains(q)) contains.add(tag);
        }
        starts.addAll(contains);
        return starts;
    }

    // ---- Shoutouts ----

    private Map<String, Object> shoutJson(Shout s) {
        return obj("id", s.id, "caption", s.caption, "image", s.image, "thumb_image", s.thumb_image,
                "user", userJson(user(s.user), false), "created_at", s.created_at);
    }

    private List<Object> shoutouts() {
        List<Object> out = new ArrayList<Object>();
        for (Shout s : d.shoutouts) out.add(shoutJson(s));
        return out;
    }

    private Reply createShoutout(Req r) {
        String me = tokenUser(r.p.get("access_token"));
        if (me == null) throw tokenError();
        Part image = r.files.get("image");
        if (image == null || image.body.length == 0) throw badParam("image");
        long max = 0;
        for (Shout s : d.shoutouts) max = Math.max(max, Long.parseLong(s.id));
        Shout s = new Shout();
        s.id = String.valueOf(max + 1);
        String path = "/uploads/" + s.id + (image.type != null && image.type.contains("jp") ? ".jpg" : ".png");
        uploads.put(path, image);
        s.image = "http://shoutouts.example" + path;
        s.thumb_image = s.image + "?s=150";
        s.caption = r.p.get("caption") == null ? "" : r.p.get("caption");
        s.user = me;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        s.created_at = iso.format(new Date());
        d.shoutouts.add(0, s);
        return json(200, shoutJson(s));
    }

    private Reply deleteShoutout(Req r, String id) {
        String me = tokenUser(r.p.get("access_token"));
        if (me == null) throw tokenError();
        for (Iterator<Shout> it = d.shoutouts.iterator(); it.hasNext(); ) {
            Shout s = it.next();
            if (!s.id.equals(id)) continue;
            if (!me.equals(d.shoutout_admin) && !me.equals(s.user))
                throw new ApiError(403, "APINotAllowedError", "only the author or the admin may delete");
            it.remove();
            return json(200, obj());
        }
        throw notFound("shoutout " + id);
    }

    // ---- Images ----

    /** Uploaded bytes, an empty MP4 for videos, or a solid PNG whose colour comes from the path. */
    private Reply image(Req r) throws IOException {
        Part upload = uploads.get(r.path);
        if (upload != null) return bytes(upload.body, upload.type == null ? "image/png" : upload.type);
        if (r.path.endsWith(".mp4")) return bytes(MP4, "video/mp4");
        int px = 640;
        try {
            px = Math.max(1, Math.min(1080, Integer.parseInt(r.p.get("s"))));
        } catch (NumberFormatException e) {
            // no size: the standard one
        }
        int[] pixels = new int[px * px];
        Arrays.fill(pixels, Color.HSBtoRGB((r.path.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, px, px, pixels, 0, px);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return bytes(out.toByteArray(), "image/png");
    }

    // ---- Sign-in ----

    private Login login(String username) {
        for (Login l : d.logins) if (users.containsKey(l.user) && users.get(l.user).username.equals(username)) return l;
        if (d.logins.isEmpty()) throw notFound("login");
        return d.logins.get(0);
    }

    /** Sends the browser back to redirect_uri with the code of the chosen (or first) login. */
    private Reply authorize(Req r) {
        String redirect = r.p.get("redirect_uri");
        if (redirect == null) throw badParam("redirect_uri");
        Reply rep = new Reply();
        rep.status = 302;
        // An OAuth 2.0 authorization server signs the user in and gets approval first. This one
        // redirects at once with the code of the login named by user, or the first login when none
        // matches. It also ignores client_id, response_type and scope, and adds no state parameter
        // to the redirect, which OAuth 2.0 requires whenever the client sent one.
        rep.location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + login(r.p.get("user")).code;
        return rep;
    }

    private Reply loginPage(Req r) {
        String next = r.p.get("next");
        if (next == null || !next.startsWith("/oauth/authorize")) next = "/oauth/authorize/";
        next = next.replace("&", "&amp;");
        StringBuilder html = new StringBuilder("<html><body><h1>Sign in</h1>");
        for (Login l : d.logins) {
            String name = user(l.user).username;
            html.append("<p><a href=\"").append(next).append(next.contains("?") ? "&amp;" : "?")
                    .append("user=").append(name).append("\">Sign in as ").append(name).append("</a></p>");
        }
        return bytes(html.append("</body></html>").toString().getBytes(UTF8), "text/html; charset=utf-8");
    }

    private Reply accessToken(Req r) {
        // Only code is checked here: client_id, client_secret, grant_type and redirect_uri are
        // ignored. A code can be exchanged any number of times, whereas OAuth 2.0 makes an
        // authorization code single-use.
        for (Login l : d.logins) {
            if (l.code.equals(r.p.get("code")))
                return json(200, obj("access_token", l.token, "user", userJson(user(l.user), false)));
        }
        // A wrong code gives 400 with code, error_type and error_message, not the error field that
        // OAuth 2.0 defines for token errors.
        return json(400, obj("code", 400, "error_type", "OAuthException", "error_message", "No matching code found."));
    }
}
