// Stand-in for the ShareIn service's database: the in-memory state of the server replacement
// (users, sessions, shares, questions, comments, likes, follows, letters, app catalogue, specials).
// Every method is synchronized on this object; tests may seed it through the public methods.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds the users, sessions, posts, likes, letters and catalogue in plain collections in memory,
 * so everything is lost when the process ends; reset() clears all of it and reloads only the
 * catalogue resource.
 */
public class State {

    public static class User {
        public String uid, email, password, uname, sex = "0", face, introduce = "", isShowLocation = "1";
        public String isActive = "0", province = "", city = "", lat = "", lng = "", deviceToken = "";
        public String typeUid = "", accessToken = "", expirationTime = "", authentication = "", identity = "0";
        public long ctime, lastActive;
        public Set<String> tags = new LinkedHashSet<>();
    }

    public static class Session {
        public String id, uid;
    }

    public static class AppRec {
        public String packageName, title, icon, versionName = "1.0", description = "", changelog = "", tagline = "";
        public String developer = "", genreId = "0", genreName = "", market = "wandoujia";
        public int versionCode = 1, likesRate = 90;
        public long bytes, creation, downloadCount, trackId;
        public List<String> screenshots = new ArrayList<>(), tags = new ArrayList<>();
    }

    public static class Share {
        public String id, uid, content, packageName, primaryGenreId = "", genreIds = "", fromType = "2", fromData = "";
        public List<String> atUids = new ArrayList<>();
        public boolean deleted, featured;
        public long ctime;
    }

    public static class Question {
        public String id, uid, content, type = "0", fromType = "2", fromData = "";
        public List<Object> typeData = new ArrayList<>();
        public boolean deleted;
        public long ctime;
    }

    /** A comment on a share (way 0) or an answer to a question (way 1). */
    public static class Comment {
        public String id, way, targetId, targetUid, uid, content, replyCommentId = "", replyUid = "", packageName = "";
        public String fromType = "2";
        public boolean deleted;
        public long ctime;
    }

    /** A like of a share (way 0) or of a comment (way 1). */
    public static class Praise {
        public String uid, way, targetId;
        public long ptime;
    }

    public static class Conversation {
        public String id, uidA, uidB, content = "";
        public long ctime;
        public Map<String, Integer> unread = new HashMap<>();
        public Set<String> deletedFor = new HashSet<>();

        public String other(String uid) {
            return uid.equals(uidA) ? uidB : uidA;
        }
    }

    public static class Letter {
        public String id, listId, from, to, content;
        public long ctime;
        public boolean read;
        public Set<String> deletedFor = new HashSet<>();
    }

    public static class Special {
        public String id, name, description = "", image, state = "1", type = "0";
        public long ctime;
        public List<String> packages = new ArrayList<>();
    }

    /** A mail the service "sent": activation or password-reset link. */
    public static class Mail {
        public String to, kind, token, link, newPassword;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, AppRec> apps = new LinkedHashMap<>();
    public final Map<String, Share> shares = new LinkedHashMap<>();
    public final Map<String, Question> questions = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final List<Praise> praises = new ArrayList<>();
    /** follower uid -> followed uids, in the order followed. */
    public final Map<String, LinkedHashSet<String>> following = new HashMap<>();
    public final Map<String, Conversation> conversations = new LinkedHashMap<>();
    public final Map<String, Letter> letters = new LinkedHashMap<>();
    /** uid -> package -> hidden. */
    public final Map<String, LinkedHashMap<String, Boolean>> userApps = new HashMap<>();
    public final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    public final Map<String, Special> specials = new LinkedHashMap<>();
    /** search key -> times searched (the seed keys count once). */
    public final Map<String, Integer> searchKeys = new LinkedHashMap<>();
    /** Weibo uid -> the Weibo uids it follows on Weibo (the service learns these from Weibo). */
    public final Map<String, LinkedHashSet<String>> weiboFollowings = new HashMap<>();
    public final Map<String, String> interestTags = new LinkedHashMap<>();
    public final List<Mail> outbox = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** date (yyyy-MM-dd) -> uids seen that day. */
    public final Map<String, Set<String>> dau = new LinkedHashMap<>();
    /** stored uploaded images: path -> bytes. */
    public final Map<String, byte[]> images = new HashMap<>();

    private long nextId = 1000;
    private long lastPtime;

    public State() {
        loadCatalogue();
    }

    /** Back to the start: no users, sessions or posts; the catalogue as shipped. */
    public synchronized void reset() {
        for (Map<?, ?> m : List.of(users, sessions, apps, shares, questions, comments, following, conversations,
                letters, userApps, favourites, specials, searchKeys, weiboFollowings, interestTags, dau, images)) {
            m.clear();
        }
        praises.clear();
        outbox.clear();
        feedback.clear();
        reports.clear();
        loadCatalogue();
    }

    public synchronized String newId() {
        return String.valueOf(++nextId);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Praise times are the ids of received likes on the client, so each is a distinct second. */
    synchronized long nextPtime() {
        lastPtime = Math.max(now(), lastPtime + 1);
        return lastPtime;
    }

    // ------------------------------------------------------------------ catalogue

    /** Loads the apps, specials, search keys and interest tags of /server/catalogue.json. */
    private void loadCatalogue() {
        InputStream in = State.class.getResourceAsStream("/server/catalogue.json");
        if (in == null) {
            return;
        }
        JsonObject root = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        long t = now() - 86400L * 30;
        for (JsonElement e : root.getAsJsonArray("apps")) {
            JsonObject o = e.getAsJsonObject();
            AppRec a = new AppRec();
            a.packageName = str(o, "packageName");
            a.title = str(o, "title");
            a.icon = str(o, "icon");
            a.versionName = str(o, "versionName");
            a.versionCode = o.get("versionCode").getAsInt();
            a.description = str(o, "description");
            a.changelog = str(o, "changelog");
            a.tagline = str(o, "tagline");
            a.developer = str(o, "developer");
            a.genreId = str(o, "genreId");
            a.genreName = str(o, "genreName");
            a.bytes = o.get("bytes").getAsLong();
            a.downloadCount = o.get("downloadCount").getAsLong();
            // Release times are made up, not read from the catalogue. Each app is stamped one hour
            // after the one before, starting 30 days back, so the first app gets now minus 30 days
            // plus one hour, in milliseconds. The specials below continue the same clock in
            // seconds.
            a.creation = (t += 3600) * 1000;
            a.screenshots = strings(o.getAsJsonArray("screenshots"));
            a.tags = strings(o.getAsJsonArray("tags"));
            addApp(a);
        }
        for (JsonElement e : root.getAsJsonArray("specials")) {
            JsonObject o = e.getAsJsonObject();
            Special s = new Special();
            s.id = str(o, "id");
            s.name = str(o, "name");
            s.description = str(o, "description");
            s.image = str(o, "image");
            s.state = str(o, "state");
            s.type = str(o, "type");
            s.ctime = (t += 3600);
            s.packages = strings(o.getAsJsonArray("packages"));
            specials.put(s.id, s);
        }
        for (String k : strings(root.getAsJsonArray("searchKeys"))) {
            searchKeys.put(k, 1);
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("interestTags").entrySet()) {
            interestTags.put(e.getKey(), e.getValue().getAsString());
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsString());
            }
        }
        return l;
    }

    /** Adds (or replaces) a catalogue app. Icon and screenshot URLs starting with "/" are on this server. */
    public synchronized AppRec addApp(AppRec a) {
        AppRec old = apps.get(a.packageName);
        a.trackId = old != null ? old.trackId : Long.parseLong(newId());
        if (a.icon == null || a.icon.isEmpty()) {
            a.icon = "/icon/" + a.packageName + ".png";
        }
        if (a.creation == 0) {
            a.creation = System.currentTimeMillis();
        }
        apps.put(a.packageName, a);
        return a;
    }

    /** The catalogue entry of a package; an unknown package gets a bare entry named after it. */
    public synchronized AppRec ensureApp(String pkg) {
        AppRec a = apps.get(pkg);
        if (a == null) {
            a = new AppRec();
            a.packageName = pkg;
            a.title = pkg;
            addApp(a);
        }
        return a;
    }

    public synchronized void addSearchKey(String key) {
        if (key != null && !key.trim().isEmpty()) {
            searchKeys.merge(key.trim(), 1, Integer::sum);
        }
    }

    // ------------------------------------------------------------------ users and sessions

    public synchronized User addUser(String email, String password, String uname) {
        User u = new User();
        u.uid = newId();
        u.email = email == null ? "" : email;
        u.password = password == null ? "" : password;
        u.uname = uname;
        u.face = "/face/u" + u.uid + ".png";
        u.ctime = now();
        u.lastActive = u.ctime;
        users.put(u.uid, u);
        return u;
    }

    /** A user whose Weibo link is the stand-in account weiboUid (token "wb-" + weiboUid). */
    public synchronized User addWeiboUser(String weiboUid, String uname, String email) {
        User u = addUser(email, "", uname);
        u.typeUid = weiboUid;
        u.face = "/face/wb" + weiboUid + ".png";
        u.accessToken = "wb-" + weiboUid;
        u.expirationTime = String.valueOf(System.currentTimeMillis() + 86400000L * 30);
        u.isActive = "1";
        return u;
    }

    public synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByName(String uname) {
        for (User u : users.values()) {
            if (u.uname.equals(uname)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByWeibo(String weiboUid) {
        for (User u : users.values()) {
            if (!u.typeUid.isEmpty() && u.typeUid.equals(weiboUid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Session newSession(String uid) {
        Session s = new Session();
        s.id = UUID.randomUUID().toString().replace("-", "");
        s.uid = uid;
        sessions.put(s.id, s);
        return s;
    }

    public synchronized void setLocation(String uid, String lat, String lng) {
        User u = users.get(uid);
        u.lat = lat;
        u.lng = lng;
    }

    /** Marks the user's email as verified (what the activation link does). */
    public synchronized void activate(String email) {
        // Activation here needs only the email. This method checks no token from an outbox Mail,
        // and an unknown email is ignored.
        User u = userByEmail(email);
        if (u != null) {
            u.isActive = "1";
        }
    }

    public synchronized void addWeiboFollowing(String weiboUid, String followedWeiboUid) {
        weiboFollowings.computeIfAbsent(weiboUid, k -> new LinkedHashSet<>()).add(followedWeiboUid);
    }

    // ------------------------------------------------------------------ social graph and posts

    /** false if already following or following oneself. */
    public synchronized boolean follow(String uid, String other) {
        if (uid.equals(other)) {
            return false;
        }
        return following.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(other);
    }

    public synchronized boolean unfollow(String uid, String other) {
        LinkedHashSet<String> s = following.get(uid);
        return s != null && s.remove(other);
    }

    public synchronized boolean follows(String uid, String other) {
        LinkedHashSet<String> s = following.get(uid);
        return s != null && s.contains(other);
    }

    public synchronized List<String> followersOf(String uid) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, LinkedHashSet<String>> e : following.entrySet()) {
            if (e.getValue().contains(uid)) {
                l.add(e.getKey());
            }
        }
        return l;
    }

    public synchronized Share addShare(String uid, String pkg, String content, List<String> atUids) {
        ensureApp(pkg);
        Share s = new Share();
        s.id = newId();
        s.uid = uid;
        s.packageName = pkg;
        s.content = content == null ? "" : content;
        if (atUids != null) {
            s.atUids.addAll(atUids);
        }
        s.ctime = now();
        shares.put(s.id, s);
        touch(uid);
        return s;
    }

    /** Featured shares show in the select timeline with type "1". */
    public synchronized void feature(String weiboId, boolean featured) {
        shares.get(weiboId).featured = featured;
    }

    public synchronized Question addQuestion(String uid, String content) {
        Question q = new Question();
        q.id = newId();
        q.uid = uid;
        q.content = content == null ? "" : content;
        q.ctime = now();
        questions.put(q.id, q);
        touch(uid);
        return q;
    }

    /** way "0": targetId is a weibo_id; way "1": a question_id. */
    public synchronized Comment addComment(String uid, String way, String targetId, String content,
                                           String replyCommentId, String packageName) {
        Comment c = new Comment();
        c.id = newId();
        c.uid = uid;
        c.way = way;
        c.targetId = targetId;
        c.targetUid = "0".equals(way) ? shares.get(targetId).uid : questions.get(targetId).uid;
        c.content = content == null ? "" : content;
        Comment replied = replyCommentId == null ? null : comments.get(replyCommentId);
        if (replied != null) {
            c.replyCommentId = replied.id;
            c.replyUid = replied.uid;
        }
        if (packageName != null && !packageName.isEmpty()) {
            ensureApp(packageName);
            c.packageName = packageName;
        }
        c.ctime = now();
        comments.put(c.id, c);
        touch(uid);
        return c;
    }

    public synchronized Praise findPraise(String uid, String way, String targetId) {
        for (Praise p : praises) {
            if (p.uid.equals(uid) && p.way.equals(way) && p.targetId.equals(targetId)) {
                return p;
            }
        }
        return null;
    }

    /** null if the user already likes it. */
    public synchronized Praise praise(String uid, String way, String targetId) {
        if (findPraise(uid, way, targetId) != null) {
            return null;
        }
        Praise p = new Praise();
        p.uid = uid;
        p.way = way;
        p.targetId = targetId;
        p.ptime = nextPtime();
        praises.add(p);
        touch(uid);
        return p;
    }

    public synchronized boolean unpraise(String uid, String way, String targetId) {
        return praises.remove(findPraise(uid, way, targetId));
    }

    public synchronized List<Praise> praisesOf(String way, String targetId) {
        List<Praise> l = new ArrayList<>();
        for (Praise p : praises) {
            if (p.way.equals(way) && p.targetId.equals(targetId)) {
                l.add(p);
            }
        }
        return l;
    }

    public synchronized List<Comment> commentsOf(String way, String targetId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (!c.deleted && c.way.equals(way) && c.targetId.equals(targetId)) {
                l.add(c);
            }
        }
        Collections.reverse(l);
        return l;
    }

    /** The conversation between two users, made if there is none. */
    public synchronized Conversation conversation(String a, String b) {
        for (Conversation c : conversations.values()) {
            if ((c.uidA.equals(a) && c.uidB.equals(b)) || (c.uidA.equals(b) && c.uidB.equals(a))) {
                return c;
            }
        }
        Conversation c = new Conversation();
        c.id = newId();
        c.uidA = a;
        c.uidB = b;
        conversations.put(c.id, c);
        return c;
    }

    public synchronized Letter sendLetter(String from, String to, String content) {
        Conversation c = conversation(from, to);
        Letter l = new Letter();
        l.id = newId();
        l.listId = c.id;
        l.from = from;
        l.to = to;
        l.content = content;
        l.ctime = now();
        letters.put(l.id, l);
        c.content = content;
        c.ctime = l.ctime;
        c.deletedFor.clear();
        c.unread.merge(to, 1, Integer::sum);
        touch(from);
        return l;
    }

    public synchronized void addUserApps(String uid, List<String> pkgs) {
        LinkedHashMap<String, Boolean> m = userApps.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        for (String p : pkgs) {
            ensureApp(p);
            m.putIfAbsent(p, false);
        }
    }

    public synchronized boolean addFavourite(String uid, String pkg) {
        ensureApp(pkg);
        return favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(pkg);
    }

    private void touch(String uid) {
        User u = users.get(uid);
        if (u != null) {
            u.lastActive = now();
        }
    }

    // ------------------------------------------------------------------ demo content

    /** A few users, shares, a question, comments, likes and a letter, for a populated start. */
    public synchronized void seedDemo() {
        User a = addUser("demo@sharein.test", "123456", "小明");
        a.isActive = "1";
        a.introduce = "喜欢发现好应用";
        a.sex = "1";
        User b = addUser("lily@sharein.test", "123456", "Lily");
        b.isActive = "1";
        b.introduce = "效率控";
        User c = addWeiboUser("1000002", "微博用户1000002", "wb2@sharein.test");
        setLocation(a.uid, "39.9042", "116.4074");
        setLocation(b.uid, "39.9142", "116.4174");
        follow(a.uid, b.uid);
        follow(b.uid, a.uid);
        follow(c.uid, a.uid);
        List<String> pk = new ArrayList<>(apps.keySet());
        Share s1 = addShare(b.uid, pk.get(0), "这个笔记应用很好用，推荐给大家", null);
        Share s2 = addShare(a.uid, pk.get(1), "天气预报很准 @Lily", List.of(b.uid));
        Share s3 = addShare(c.uid, pk.get(2), "拍照修图神器", null);
        s1.featured = true;
        addComment(a.uid, "0", s1.id, "确实不错", null, null);
        addComment(b.uid, "0", s2.id, "谢谢推荐", null, null);
        praise(a.uid, "0", s1.id);
        praise(c.uid, "0", s1.id);
        praise(b.uid, "0", s3.id);
        Question q = addQuestion(a.uid, "有没有好用的记账应用？");
        addComment(b.uid, "1", q.id, "试试这个", null, pk.get(3));
        sendLetter(b.uid, a.uid, "你好，周末一起试试新应用？");
        addFavourite(a.uid, pk.get(0));
        addUserApps(a.uid, pk.subList(0, 4));
    }
}
