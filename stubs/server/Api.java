// Stand-in for the ShareIn service's API: every endpoint the app calls (both generations' paths),
// answering from the in-memory State with the envelope {"code","message","data"} and the JSON
// shapes of the app's beans (ids and counts as strings, paged lists {count, page, list}).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.State.AppRec;
import server.State.Comment;
import server.State.Conversation;
import server.State.Letter;
import server.State.Mail;
import server.State.Praise;
import server.State.Question;
import server.State.Session;
import server.State.Share;
import server.State.Special;
import server.State.User;

public class Api {

    /** One request: its form/query fields, uploaded files, session and this server's base URL. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileTypes = new HashMap<>();
        public Session session;
        public String base;
        /** Set when the reply must (re)set the session cookie. */
        public String setCookie;

        public String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        public int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static class Reply {
        public final int code;
        public final String message;
        public final Object data;

        Reply(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private static final Map<Integer, String> MESSAGES = new HashMap<>();

    static {
        Object[] m = {200, "success", 201, "没有了哦", 4000, "注册失败", 4004, "添加用户应用失败",
                4008, "显示应用失败", 4009, "该应用不存在", 4010, "隐藏应用失败", 4011, "删除应用失败",
                4012, "收藏应用失败", 4013, "应用已经收藏", 4014, "取消收藏失败", 4015, "关注用户失败",
                4016, "已经关注过了", 4017, "没有关注", 4020, "空的关注列表", 4021, "发布失败", 4023, "删除失败",
                4024, "该动态不存在", 4025, "评论失败", 4026, "删除评论失败", 4029, "已经赞过了", 4030, "还没被赞过",
                4031, "没有开启定位服务", 4032, "私信发送失败", 4033, "删除对话列表失败", 4034, "删除私信失败",
                4052, "设置用户标签失败", 4053, "发送反馈失败", 4100, "邮箱地址或者密码错误",
                4101, "其他平台授权用户已存在", 4102, "您输入的邮箱已被注册", 4103, "昵称已被注册", 4104, "旧密码不正确",
                4105, "邮件验证码无效", 4106, "邮箱未激活", 4108, "没有该授权用户信息", 4109, "无需再次绑定",
                4110, "邮箱已被占用", 4111, "授权失败", 4300, "哎呀，出错了", 4301, "授权参数错误", 4303, "昵称长度出错",
                4305, "图片类型错误", 4306, "请输入正确邮箱", 5000, "访问不存在的接口",
                5001, "未授权的用户访问应该授权的接口"};
        for (int i = 0; i < m.length; i += 2) {
            MESSAGES.put((Integer) m[i], (String) m[i + 1]);
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern WEIBO_TOKEN = Pattern.compile("wb-(\\d+)");
    private static final int DEFAULT_COUNT = 27;

    private final State st;
    private final Map<String, Function<Req, Reply>> routes = new HashMap<>();

    public Api(State state) {
        this.st = state;
        // session / auth
        route(this::anonymous, "/api/oauth/oauthAnonymous", "/api/oauth/oauthAnonymousRegister");
        route(this::oauthLogin, "/api/oauth/oauthLogin");
        route(this::oauthRegister, "/api/oauth/oauthRegister");
        route(this::localLogin, "/api/oauth/localLogin");
        route(this::localRegister, "/api/oauth/localRegister");
        route(this::logout, "/api/oauth/logout");
        // email / password
        route(this::isActiveEmail, "/api/common/isActiveEmail");
        route(this::verifyEmail, "/api/common/verifyEmail");
        route(this::sendResetPassword, "/api/common/sentResetPasswordLink");
        route(this::mailLink, "/api/common/mailLink");
        route(auth(this::bindEmail), "/api/user/bindEmail");
        route(auth(this::resetPassword), "/api/user/resetPsd");
        // profile
        route(this::userShow, "/api/user/show");
        route(auth(this::setUserInfo), "/api/user/setUserInfo");
        route(auth(this::setUserFace), "/api/user/setUserFace");
        route(auth(this::bindSocialNetwork), "/api/user/bindSocialNetwork");
        route(auth(this::getInterestTags), "/api/user/getUserInterestTags");
        route(auth(this::setInterestTags), "/api/user/setUserInterestTags");
        route(auth(this::upLocation), "/api/user/upLocation");
        // follow graph and people
        route(auth(this::doFollow), "/api/user/dofollow");
        route(auth(this::doFollows), "/api/user/dofollows");
        route(auth(this::unFollow), "/api/user/unfollow");
        route(this::followingList, "/api/user/following");
        route(this::followersList, "/api/user/followers");
        route(this::recommendUsers, "/api/search/getRecommendUsers");
        route(this::activeUsers, "/api/search/getActiveUsers");
        route(this::popularUsers, "/api/search/getPopularUsers");
        route(auth(this::nearbyUsers), "/api/search/getNearbyUsers", "/api/search/getNearbyUser");
        route(this::searchUsers, "/api/search/searchuser", "/api/search/searchUsers");
        route(auth(this::atUsers), "/api/search/getAtUsers");
        route(auth(this::suggestiveUsers), "/api/search/getSuggestiveUsers");
        route(auth(this::followedSinaUserIds), "/api/search/getFollowedSinaUserIds");
        route(auth(this::reallyInUserIds), "/api/search/getReallyInUserIds");
        route(auth(this::unregedSinaFollowings), "/api/search/getUnregedSinaFollowings");
        route(auth(this::followedSinaFollowings), "/api/search/getFollowedSinaFollowings");
        // timelines
        route(auth(this::friendsTimeline), "/api/statuses/friendsTimeLine");
        route(this::publicTimeline, "/api/statuses/publicTimeLine", "/api/statuses/publicTimeLine3");
        route(this::selectTimeline, "/api/statuses/selectTimeLine");
        route(this::questionTimeline, "/api/statuses/questionTimeLine");
        route(this::categoryTimeline, "/api/statuses/categoryTimeLine");
        route(this::userTimeline, "/api/statuses/userTimeLine");
        route(this::userQuestionTimeline, "/api/statuses/userQuestionTimeLine");
        route(this::appTimeline, "/api/statuses/getAppTimeLine");
        route(this::discoverDetail, "/api/statuses/getDiscoverDetail");
        route(this::relatedRecommend, "/api/statuses/relatedRecommend");
        // posts, details, comments, likes
        route(this::timelineDetail, "/api/statuses/getTimeLineDetail");
        route(auth(this::update), "/api/statuses/update");
        route(auth(this::delete), "/api/statuses/delete");
        route(this::shareComments, "/api/statuses/comments");
        route(this::questionComments, "/api/statuses/questionComments");
        route(auth(this::comment), "/api/statuses/comment");
        route(auth(this::delComment), "/api/statuses/delComment");
        route(auth(this::praise), "/api/statuses/praise");
        route(auth(this::unPraise), "/api/statuses/unPraise");
        route(this::plusAppDownload, "/api/statuses/plusAppDownload");
        // messages
        route(auth(this::mentions), "/api/message/mentions");
        route(auth(this::commentsReceiveMe), "/api/message/commentsReceiveMe");
        route(auth(this::praiseReceiveMe), "/api/message/praiseReceiveMe");
        route(auth(this::conversations), "/api/message/conversations");
        route(auth(this::letters), "/api/message/letters");
        route(auth(this::sentLetter), "/api/message/sentLetter");
        route(auth(this::delConversation), "/api/message/delConversation");
        route(auth(this::delLetter), "/api/message/delLetter");
        // apps
        route(auth(this::getUserApps), "/api/user/getUserApps");
        route(auth(this::addUserApps), "/api/user/addUserApps");
        route(auth(this::deleteUserApps), "/api/user/deleteUserApps");
        route(auth(r -> hideUserApps(r, false)), "/api/user/showUserApps");
        route(auth(r -> hideUserApps(r, true)), "/api/user/hideUserApps");
        route(auth(this::userAppsByGenre), "/api/user/getUserAppsByGenre");
        route(auth(this::favouriteApps), "/api/user/getUserFavoriteApps", "/api/user/getUserFavouriteApps");
        route(auth(this::addFavourite), "/api/user/addUserFavoriteApp", "/api/user/addUserFavouriteApps",
                "/api/user/addUserFavoriteApps", "/api/user/addUserFavouriteApp");
        route(auth(this::delFavourite), "/api/user/delUserFavoriteApp", "/api/user/delUserFavouriteApps",
                "/api/user/delUserFavoriteApps", "/api/user/delUserFavouriteApp");
        // search and specials
        route(this::searchApps, "/api/search/searchAppsViaOurDb");
        route(this::searchKey, "/api/search/searchKey");
        route(this::upSearchAppStoreData, "/api/search/upSearchAppStoreData");
        route(this::specialNameList, "/api/search/searchSpecialNameList");
        route(this::specialNew, "/api/search/searchSpecialNew");
        route(this::special, "/api/search/searchSpecial");
        // feedback, report, statistics
        route(this::feedback, "/api/feedback/sentFeedback");
        route(auth(this::report), "/api/feedback/reportUser");
        route(this::collectDau, "/info/statistics/collectDAU");
    }

    private void route(Function<Req, Reply> f, String... paths) {
        for (String p : paths) {
            routes.put(p.toLowerCase(), f);
        }
    }

    /** Calls that need a logged-in user answer 5001 without one. */
    private Function<Req, Reply> auth(Function<Req, Reply> f) {
        return r -> me(r) == null ? err(5001) : f.apply(r);
    }

    /** Answers a ShareIn API path (matched without regard to case); null if there is no such path. */
    public Reply handle(String path, Req r) {
        Function<Req, Reply> f = routes.get(path.toLowerCase());
        if (f == null) {
            return null;
        }
        synchronized (st) {
            return f.apply(r);
        }
    }

    // ================================================================== helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Reply ok(Object data) {
        return new Reply(200, "success", data);
    }

    static Reply err(int code) {
        return new Reply(code, MESSAGES.getOrDefault(code, "error"), null);
    }

    /** A nested reply the beans hold as BaseResp: code 200 with data, or 201 when empty. */
    static Map<String, Object> nested(boolean empty, Object data) {
        return m("code", empty ? 201 : 200, "message", empty ? "Not Have Any Data" : "success", "data", data);
    }

    private User me(Req r) {
        return r.session == null || r.session.uid == null ? null : st.users.get(r.session.uid);
    }

    private static String s(long v) {
        return String.valueOf(v);
    }

    /** The page of a list the request asks for: page 1-based, count 27 by default; 201 past the end. */
    private <T> Reply page(Req r, List<T> all, Function<T, Object> view) {
        int page = Math.max(1, r.i("page", 1));
        int count = r.i("count", DEFAULT_COUNT);
        if (count <= 0) {
            count = DEFAULT_COUNT;
        }
        int from = (page - 1) * count;
        if (page > 1 && from >= all.size()) {
            return new Reply(201, MESSAGES.get(201), m("count", all.size(), "page", s(page), "list", new ArrayList<>()));
        }
        return ok(pageData(all.subList(Math.min(from, all.size()), Math.min(all.size(), from + count)),
                all.size(), page, view));
    }

    private static <T> Map<String, Object> pageData(List<T> items, int total, int page, Function<T, Object> view) {
        List<Object> list = new ArrayList<>();
        for (T t : items) {
            list.add(view.apply(t));
        }
        return m("count", total, "page", s(page), "list", list);
    }

    /** Absolute URL of a path on this server; other URLs stay as they are. */
    private static String url(Req r, String u) {
        return u != null && u.startsWith("/") ? r.base + u : u;
    }

    private static List<String> split(String v, String regex) {
        List<String> l = new ArrayList<>();
        for (String x : v.split(regex)) {
            if (!x.trim().isEmpty()) {
                l.add(x.trim());
            }
        }
        return l;
    }

    // ================================================================== views (bean shapes)

    private int followersCount(String uid) {
        return st.followersOf(uid).size();
    }

    private List<Share> liveShares() {
        List<Share> l = new ArrayList<>();
        for (Share s : st.shares.values()) {
            if (!s.deleted) {
                l.add(s);
            }
        }
        Collections.reverse(l);
        return l;
    }

    private List<Question> liveQuestions() {
        List<Question> l = new ArrayList<>();
        for (Question q : st.questions.values()) {
            if (!q.deleted) {
                l.add(q);
            }
        }
        Collections.reverse(l);
        return l;
    }

    /** Likes other users gave to this user's shares and comments. */
    private List<Praise> praisesReceived(String uid) {
        List<Praise> l = new ArrayList<>();
        for (Praise p : st.praises) {
            String owner = ownerOf(p);
            if (uid.equals(owner) && !p.uid.equals(uid)) {
                l.add(p);
            }
        }
        Collections.reverse(l);
        return l;
    }

    private String ownerOf(Praise p) {
        if ("0".equals(p.way)) {
            Share s = st.shares.get(p.targetId);
            return s == null || s.deleted ? null : s.uid;
        }
        Comment c = st.comments.get(p.targetId);
        return c == null || c.deleted ? null : c.uid;
    }

    /** Comments by others on this user's posts, or replying to this user's comments. */
    private List<Comment> commentsReceived(String uid) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : st.comments.values()) {
            if (!c.deleted && !c.uid.equals(uid) && (uid.equals(c.replyUid)
                    || (c.replyUid.isEmpty() && uid.equals(c.targetUid))) && targetAlive(c)) {
                l.add(c);
            }
        }
        Collections.reverse(l);
        return l;
    }

    private boolean targetAlive(Comment c) {
        if ("0".equals(c.way)) {
            Share s = st.shares.get(c.targetId);
            return s != null && !s.deleted;
        }
        Question q = st.questions.get(c.targetId);
        return q != null && !q.deleted;
    }

    private List<Share> mentionsOf(String uid) {
        List<Share> l = new ArrayList<>();
        for (Share s : liveShares()) {
            if (s.atUids.contains(uid)) {
                l.add(s);
            }
        }
        return l;
    }

    private int unreadLetters(String uid) {
        int n = 0;
        for (Conversation c : st.conversations.values()) {
            if (!c.deletedFor.contains(uid)) {
                n += c.unread.getOrDefault(uid, 0);
            }
        }
        return n;
    }

    /** The user bean shape (UserInfo, which is also a User). Private fields only for the user themself. */
    private Map<String, Object> userInfo(Req r, User u) {
        User viewer = me(r);
        boolean self = viewer != null && viewer.uid.equals(u.uid);
        boolean loc = self || "1".equals(u.isShowLocation);
        int shares = 0;
        for (Share s : st.shares.values()) {
            if (!s.deleted && s.uid.equals(u.uid)) {
                shares++;
            }
        }
        int questions = 0;
        for (Question q : st.questions.values()) {
            if (!q.deleted && q.uid.equals(u.uid)) {
                questions++;
            }
        }
        LinkedHashMap<String, Boolean> ua = st.userApps.get(u.uid);
        int appCount = 0;
        if (ua != null) {
            for (boolean hidden : ua.values()) {
                if (!hidden) {
                    appCount++;
                }
            }
        }
        LinkedHashSet<String> fav = st.favourites.get(u.uid);
        LinkedHashSet<String> fol = st.following.get(u.uid);
        int praised = praisesReceived(u.uid).size();
        return m("uid", u.uid, "uname", u.uname, "face", url(r, u.face), "sex", u.sex,
                "email", self ? u.email : "", "province", u.province, "city", u.city,
                "lat", loc ? u.lat : "", "lng", loc ? u.lng : "", "is_bind", "0", "is_active", u.isActive,
                "is_sync_sina", u.typeUid.isEmpty() ? "0" : "1", "is_sync_wechat", "0",
                "introduce", u.introduce, "is_show_location", u.isShowLocation,
                "access_token", self ? u.accessToken : "", "type_uid", self ? u.typeUid : "",
                "expiration_time", self ? u.expirationTime : "",
                "followed_count", s(fol == null ? 0 : fol.size()), "followers_count", s(followersCount(u.uid)),
                "weibo_count", s(shares), "question_count", s(questions),
                "is_follow", viewer != null && st.follows(viewer.uid, u.uid) ? 1 : 0,
                "app_count", s(appCount), "favoriteapp_count", s(fav == null ? 0 : fav.size()),
                "comment_count", s(commentsReceived(u.uid).size()), "atme_count", s(mentionsOf(u.uid).size()),
                "follow_count", s(followersCount(u.uid)), "praise_count", s(praised),
                "message_count", s(unreadLetters(u.uid)), "sysnotify_count", "0",
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.ctime * 1000)),
                "device", "android", "device_token", self ? u.deviceToken : "", "identity", u.identity,
                "authentication", u.authentication, "praise_num", s(praised), "ctime", s(u.ctime));
    }

    private Map<String, Object> userOf(Req r, String uid) {
        User u = st.users.get(uid);
        return u == null ? m("uid", uid, "uname", "", "face", "") : userInfo(r, u);
    }

    /** The App / AppDetails bean shape. */
    private Map<String, Object> app(Req r, AppRec a) {
        User viewer = me(r);
        LinkedHashSet<String> fav = viewer == null ? null : st.favourites.get(viewer.uid);
        List<String> shots = new ArrayList<>();
        for (String u : a.screenshots) {
            shots.add(url(r, u));
        }
        return m("application_id", s(a.trackId), "track_id", s(a.trackId), "package_name", a.packageName,
                "track_name", a.title, "primary_genre_id", a.genreId, "genre_ids", a.genreId,
                "icon_url", url(r, a.icon), "price", "0", "market", a.market, "version", a.versionName,
                "is_remove", "0", "bundle_id", a.packageName, "scheme", "", "screenshots", shots,
                "favorite", fav != null && fav.contains(a.packageName) ? 1 : 0,
                "app_url", r.base + "/v1/apps/" + a.packageName, "description", a.description,
                "seller_name", a.developer, "file_size", String.format("%.1fM", a.bytes / 1048576.0),
                "update_time", s(a.creation / 1000));
    }

    private List<Object> appsOf(Req r, String pkg) {
        List<Object> l = new ArrayList<>();
        if (pkg != null && !pkg.isEmpty()) {
            l.add(app(r, st.ensureApp(pkg)));
        }
        return l;
    }

    private int praiseCount(String way, String id) {
        return st.praisesOf(way, id).size();
    }

    private int isPraised(Req r, String way, String id) {
        User u = me(r);
        return u != null && st.findPraise(u.uid, way, id) != null ? 1 : 0;
    }

    /** Publication order of a share among the shares of its app ("1" = first share). */
    private int shareOrder(Share s) {
        int n = 0;
        for (Share o : st.shares.values()) {
            if (!o.deleted && o.packageName.equals(s.packageName) && Long.parseLong(o.id) <= Long.parseLong(s.id)) {
                n++;
            }
        }
        return n;
    }

    /** A share in the timeline / mention / detail bean shapes (FriendPublicTimeLineItem and kin). */
    private Map<String, Object> share(Req r, Share s) {
        List<Object> at = new ArrayList<>();
        for (String uid : s.atUids) {
            if (st.users.containsKey(uid)) {
                at.add(userOf(r, uid));
            }
        }
        AppRec a = st.ensureApp(s.packageName);
        return m("weibo_id", s.id, "track_id", s(a.trackId), "application_id", s(a.trackId), "app_id", s(a.trackId),
                "primary_genre_id", s.primaryGenreId.isEmpty() ? a.genreId : s.primaryGenreId,
                "genre_ids", s.genreIds.isEmpty() ? a.genreId : s.genreIds,
                "content", s.content, "ctime", s(s.ctime), "comment", s(st.commentsOf("0", s.id).size()),
                "transpond_id", "0", "transpond", "0", "praise", s(praiseCount("0", s.id)),
                "type", s.featured ? "1" : "0", "from_type", s.fromType, "from_data", s.fromData,
                "isdel", s.deleted ? "1" : "0", "market", a.market, "version", "3", "type_data", "",
                "apps", appsOf(r, s.packageName), "user", userOf(r, s.uid), "atUsers", at,
                "weiboCount", s(shareOrder(s)), "is_praise", isPraised(r, "0", s.id), "transpond_data", null);
    }

    /** A question in the QuestionTimeLineItem shape (also the "weibo" of its detail). */
    private Map<String, Object> question(Req r, Question q) {
        return m("question_id", q.id, "weibo_id", q.id, "content", q.content, "ctime", s(q.ctime),
                "comment", s(st.commentsOf("1", q.id).size()), "praise", "0", "type", q.type,
                "type_data", q.typeData, "from_type", q.fromType, "from_data", q.fromData,
                "is_del", q.deleted ? "1" : "0", "user", userOf(r, q.uid),
                "apps", new ArrayList<>(), "atUsers", new ArrayList<>());
    }

    /** The CommentsItem shape. */
    private Map<String, Object> comment(Req r, Comment c) {
        Comment rc = c.replyCommentId.isEmpty() ? null : st.comments.get(c.replyCommentId);
        Map<String, Object> reply = null;
        if (rc != null) {
            reply = m("comment_id", rc.id, "content", rc.content, "user", userOf(r, rc.uid),
                    "weibo_id", "0".equals(rc.way) ? rc.targetId : "", "weibo_uid", "0".equals(rc.way) ? rc.targetUid : "",
                    "question_id", "1".equals(rc.way) ? rc.targetId : "",
                    "question_uid", "1".equals(rc.way) ? rc.targetUid : "", "reply_comment_id", rc.replyCommentId);
        }
        return m("comment_id", c.id, "content", c.content, "praise", s(praiseCount("1", c.id)), "ctime", s(c.ctime),
                "reply_comment_id", c.replyCommentId, "reply_uid", c.replyUid,
                "weibo_id", "0".equals(c.way) ? c.targetId : "", "question_id", "1".equals(c.way) ? c.targetId : "",
                "from_type", c.fromType, "user", userOf(r, c.uid), "reply_comment", reply,
                "is_praise", isPraised(r, "1", c.id), "apps", appsOf(r, c.packageName));
    }

    private Map<String, Object> special(Req r, Special sp) {
        return m("special_id", sp.id, "special_name", sp.name, "description", sp.description,
                "image", url(r, sp.image), "state", sp.state, "type", sp.type, "ctime", s(sp.ctime));
    }

    private Map<String, Object> letter(Letter l, String viewer) {
        return m("letter_id", l.id, "list_id", l.listId, "from_uid", l.from, "receive_uid", l.to,
                "content", l.content, "ctime", l.ctime, "is_read", l.read ? "1" : "0",
                "is_del", l.deletedFor.contains(viewer) ? "1" : "0",
                "new_message", !l.read && l.to.equals(viewer) ? "1" : "0");
    }

    // ================================================================== session / auth

    /** Binds the request's session (or a new one) to the user and sets its cookie. */
    private void login(Req r, User u) {
        if (r.session == null) {
            r.session = st.newSession(null);
        }
        r.session.uid = u.uid;
        r.setCookie = r.session.id;
        if (!r.p("device_token").isEmpty()) {
            u.deviceToken = r.p("device_token");
        }
        u.lastActive = State.now();
    }

    private Reply anonymous(Req r) {
        r.session = st.newSession(null);
        r.setCookie = r.session.id;
        return ok(m("session", "anonymous"));
    }

    /** The stand-in Weibo uid the request's token proves ("wb-" + uid), or null. */
    private static String weiboUid(Req r) {
        Matcher mt = WEIBO_TOKEN.matcher(r.p("access_token"));
        if (!mt.matches()) {
            return null;
        }
        String uid = r.p("type_uid");
        return uid.isEmpty() || uid.equals(mt.group(1)) ? mt.group(1) : null;
    }

    private Reply oauthLogin(Req r) {
        if (r.p("access_token").isEmpty() && r.p("type_uid").isEmpty()) {
            // re-login of the session's own user (the old push-bind path sends no token)
            User u = me(r);
            if (u == null) {
                return err(4301);
            }
            login(r, u);
            return ok(userInfo(r, u));
        }
        String wb = weiboUid(r);
        if (wb == null) {
            return err(4111);
        }
        User u = st.userByWeibo(wb);
        if (u == null) {
            return err(4108);
        }
        u.accessToken = r.p("access_token");
        if (!r.p("expirationTime").isEmpty()) {
            u.expirationTime = r.p("expirationTime");
        }
        login(r, u);
        return ok(userInfo(r, u));
    }

    private Reply oauthRegister(Req r) {
        String wb = weiboUid(r);
        if (wb == null) {
            return err(4111);
        }
        if (st.userByWeibo(wb) != null) {
            return err(4101);
        }
        String uname = r.p("uname");
        String email = r.p("email");
        Reply bad = checkNewUser(email, uname, true);
        if (bad != null) {
            return bad;
        }
        User u = st.addWeiboUser(wb, uname, email);
        u.expirationTime = r.p("expirationTime");
        u.sex = "1".equals(r.p("sex")) ? "1" : "0";
        if (!r.p("face").isEmpty()) {
            u.face = r.p("face");
        }
        login(r, u);
        return ok(userInfo(r, u));
    }

    /** null if email (optional when allowEmpty) and nickname are fine for a new account. */
    private Reply checkNewUser(String email, String uname, boolean allowEmptyEmail) {
        if (email.isEmpty() ? !allowEmptyEmail : !EMAIL.matcher(email).matches()) {
            return err(4306);
        }
        if (!email.isEmpty() && st.userByEmail(email) != null) {
            return err(4102);
        }
        if (uname.isEmpty() || uname.length() > 64) {
            return err(4303);
        }
        if (st.userByName(uname) != null) {
            return err(4103);
        }
        return null;
    }

    private Reply localLogin(Req r) {
        String email = r.p("email");
        if (email.isEmpty() || !EMAIL.matcher(email).matches()) {
            return err(4306);
        }
        if (r.p("password").isEmpty()) {
            return err(4300);
        }
        User u = st.userByEmail(email);
        if (u == null || !u.password.equals(r.p("password"))) {
            return err(4100);
        }
        login(r, u);
        return ok(userInfo(r, u));
    }

    private Reply localRegister(Req r) {
        String email = r.p("email");
        String uname = r.p("uname").isEmpty() ? email : r.p("uname");
        Reply bad = checkNewUser(email, uname, false);
        if (bad != null) {
            return bad;
        }
        if (r.p("password").length() < 6) {
            return err(4300);
        }
        User u = st.addUser(email, r.p("password"), uname);
        u.sex = "1".equals(r.p("sex")) ? "1" : "0";
        login(r, u);
        return ok(userInfo(r, u));
    }

    private Reply logout(Req r) {
        if (r.session != null) {
            r.session.uid = null;
        }
        return ok(null);
    }

    // ================================================================== email / password

    private Reply isActiveEmail(Req r) {
        User u = st.userByEmail(r.p("email"));
        if (u == null) {
            return err(4100);
        }
        return "1".equals(u.isActive) ? ok(null) : err(4106);
    }

    private Mail mail(Req r, String to, String kind) {
        Mail ml = new Mail();
        ml.to = to;
        ml.kind = kind;
        ml.token = UUID.randomUUID().toString().replace("-", "");
        ml.link = r.base + "/api/common/mailLink?token=" + ml.token;
        st.outbox.add(ml);
        return ml;
    }

    private Reply verifyEmail(Req r) {
        User u = st.userByEmail(r.p("email"));
        if (u == null) {
            return err(4100);
        }
        mail(r, u.email, "activate");
        return ok(null);
    }

    private Reply sendResetPassword(Req r) {
        User u = st.userByEmail(r.p("email"));
        if (u == null) {
            return err(4100);
        }
        if (r.p("password").length() < 6) {
            return err(4300);
        }
        mail(r, u.email, "reset").newPassword = r.p("password");
        return ok(null);
    }

    /** The link of a sent mail: activates the account or sets the new password. */
    private Reply mailLink(Req r) {
        for (Mail ml : st.outbox) {
            if (ml.token.equals(r.p("token"))) {
                User u = st.userByEmail(ml.to);
                if (u == null) {
                    break;
                }
                if ("reset".equals(ml.kind)) {
                    u.password = ml.newPassword;
                }
                u.isActive = "1";
                st.outbox.remove(ml);
                return ok(m("email", u.email, "kind", ml.kind));
            }
        }
        return err(4105);
    }

    private Reply bindEmail(Req r) {
        User u = me(r);
        String email = r.p("email");
        if (!EMAIL.matcher(email).matches()) {
            return err(4306);
        }
        User other = st.userByEmail(email);
        if (other != null && other != u) {
            return err(4110);
        }
        if (!email.equalsIgnoreCase(u.email)) {
            u.email = email;
            u.isActive = "0";
        }
        if (!r.p("password").isEmpty()) {
            u.password = r.p("password");
        }
        return ok(userInfo(r, u));
    }

    private Reply resetPassword(Req r) {
        User u = me(r);
        if (!u.password.equals(r.p("password"))) {
            return err(4104);
        }
        if (r.p("newPassword").length() < 6) {
            return err(4300);
        }
        u.password = r.p("newPassword");
        return ok(null);
    }

    // ================================================================== profile

    private Reply userShow(Req r) {
        String uid = r.p("user_id").isEmpty() ? r.p("uid") : r.p("user_id");
        User u = uid.isEmpty() ? me(r) : st.users.get(uid);
        if (u == null) {
            return err(uid.isEmpty() ? 5001 : 4300);
        }
        return ok(userInfo(r, u));
    }

    private Reply setUserInfo(Req r) {
        User u = me(r);
        String uname = r.p("uname");
        if (!uname.isEmpty() && !uname.equals(u.uname)) {
            if (uname.length() > 64) {
                return err(4303);
            }
            if (st.userByName(uname) != null) {
                return err(4103);
            }
            u.uname = uname;
        }
        if (r.params.containsKey("sex")) {
            u.sex = "1".equals(r.p("sex")) ? "1" : "0";
        }
        if (r.params.containsKey("introduce")) {
            u.introduce = r.p("introduce");
        }
        if (r.params.containsKey("is_show_location")) {
            u.isShowLocation = "0".equals(r.p("is_show_location")) ? "0" : "1";
        }
        return ok(userInfo(r, u));
    }

    private Reply setUserFace(Req r) {
        User u = me(r);
        byte[] pic = r.files.get("pic");
        String type = r.fileTypes.getOrDefault("pic", "");
        if (pic == null || pic.length == 0) {
            return err(4305);
        }
        String ext = type.contains("png") ? "png" : type.contains("gif") ? "gif" : "jpg";
        String path = "/face/u" + u.uid + "_" + st.newId() + "." + ext;
        st.images.put(path, pic);
        u.face = path;
        return ok(userInfo(r, u));
    }

    private Reply bindSocialNetwork(Req r) {
        User u = me(r);
        String wb = weiboUid(r);
        if (wb == null) {
            return err(4111);
        }
        if (wb.equals(u.typeUid)) {
            return err(4109);
        }
        if (st.userByWeibo(wb) != null) {
            return err(4101);
        }
        u.typeUid = wb;
        u.accessToken = r.p("access_token");
        u.expirationTime = r.p("expirationTime");
        return ok(userInfo(r, u));
    }

    private Reply getInterestTags(Req r) {
        User u = me(r);
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, String> e : st.interestTags.entrySet()) {
            l.add(m("tid", e.getKey(), "name", e.getValue(), "is_selected", u.tags.contains(e.getKey()) ? "1" : "0"));
        }
        return ok(m("count", l.size(), "page", "1", "list", l));
    }

    private Reply setInterestTags(Req r) {
        User u = me(r);
        List<String> tids = split(r.p("tids"), "[,;#_\\s]+");
        for (String t : tids) {
            if (!st.interestTags.containsKey(t)) {
                return err(4052);
            }
        }
        u.tags.clear();
        u.tags.addAll(tids);
        return ok(null);
    }

    private Reply upLocation(Req r) {
        String lat = r.p("lat").isEmpty() ? r.p("new_lat") : r.p("lat");
        String lng = r.p("lng").isEmpty() ? r.p("new_lng") : r.p("lng");
        try {
            Double.parseDouble(lat);
            Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            return err(4031);
        }
        st.setLocation(me(r).uid, lat, lng);
        return ok(null);
    }

    // ================================================================== people

    private Reply doFollow(Req r) {
        User u = me(r);
        String other = r.p("user_id");
        if (!st.users.containsKey(other) || other.equals(u.uid)) {
            return err(4015);
        }
        return st.follow(u.uid, other) ? ok(null) : err(4016);
    }

    private Reply doFollows(Req r) {
        User u = me(r);
        List<String> uids = split(r.p("uids"), "[;,#_]+");
        if (uids.isEmpty()) {
            return err(4020);
        }
        int n = 0;
        for (String o : uids) {
            if (st.users.containsKey(o) && st.follow(u.uid, o)) {
                n++;
            }
        }
        return ok(m("count", s(n)));
    }

    private Reply unFollow(Req r) {
        return st.unfollow(me(r).uid, r.p("user_id")) ? ok(null) : err(4017);
    }

    private String subject(Req r) {
        User u = me(r);
        String uid = r.p("user_id").isEmpty() ? r.p("uid") : r.p("user_id");
        return uid.isEmpty() && u != null ? u.uid : uid;
    }

    private Reply followingList(Req r) {
        String uid = subject(r);
        if (uid.isEmpty()) {
            return err(5001);
        }
        List<User> l = new ArrayList<>();
        LinkedHashSet<String> f = st.following.get(uid);
        if (f != null) {
            for (String o : f) {
                l.add(st.users.get(o));
            }
            Collections.reverse(l);
        }
        return page(r, l, u -> userInfo(r, u));
    }

    private Reply followersList(Req r) {
        String uid = subject(r);
        if (uid.isEmpty()) {
            return err(5001);
        }
        List<User> l = new ArrayList<>();
        for (String o : st.followersOf(uid)) {
            l.add(st.users.get(o));
        }
        return page(r, l, u -> userInfo(r, u));
    }

    private List<User> othersThanMe(Req r) {
        User me = me(r);
        List<User> l = new ArrayList<>();
        for (User u : st.users.values()) {
            if (me == null || !me.uid.equals(u.uid)) {
                l.add(u);
            }
        }
        return l;
    }

    /** Users by likes received and followers, then the newest. */
    private Reply recommendUsers(Req r) {
        List<User> l = othersThanMe(r);
        Map<String, Integer> score = new HashMap<>();
        for (User u : l) {
            score.put(u.uid, praisesReceived(u.uid).size() * 2 + followersCount(u.uid));
        }
        l.sort(Comparator.comparing((User u) -> -score.get(u.uid)).thenComparing(u -> -Long.parseLong(u.uid)));
        return page(r, l, u -> userInfo(r, u));
    }

    private Reply activeUsers(Req r) {
        List<User> l = othersThanMe(r);
        l.sort(Comparator.comparing((User u) -> -u.lastActive).thenComparing(u -> -Long.parseLong(u.uid)));
        return page(r, l, u -> userInfo(r, u));
    }

    /** Users by likes received in the last 7 and 30 days; list is {week, month}. */
    private Reply popularUsers(Req r) {
        int page = Math.max(1, r.i("page", 1));
        List<Object> week = popular(r, 7);
        List<Object> month = popular(r, 30);
        if (page > 1) {
            return new Reply(201, MESSAGES.get(201), m("count", month.size(), "page", s(page),
                    "list", m("week", new ArrayList<>(), "month", new ArrayList<>())));
        }
        return ok(m("count", month.size(), "page", "1", "list", m("week", week, "month", month)));
    }

    private List<Object> popular(Req r, int days) {
        long since = State.now() - days * 86400L;
        Map<String, Integer> n = new HashMap<>();
        for (Praise p : st.praises) {
            String owner = ownerOf(p);
            if (owner != null && p.ptime >= since && !owner.equals(p.uid)) {
                n.merge(owner, 1, Integer::sum);
            }
        }
        List<String> uids = new ArrayList<>(n.keySet());
        uids.sort(Comparator.comparing((String u) -> -n.get(u)));
        List<Object> l = new ArrayList<>();
        for (String uid : uids.subList(0, Math.min(20, uids.size()))) {
            l.add(userOf(r, uid));
        }
        return l;
    }

    private static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static int metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.pow(Math.sin(dLng / 2), 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private Reply nearbyUsers(Req r) {
        User me = me(r);
        if (!r.p("lat").isEmpty() && !r.p("lng").isEmpty()) {
            st.setLocation(me.uid, r.p("lat"), r.p("lng"));
        }
        double lat = num(me.lat);
        double lng = num(me.lng);
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return err(4031);
        }
        double max = r.p("distance").isEmpty() ? Double.MAX_VALUE : num(r.p("distance"));
        Map<String, Integer> dist = new HashMap<>();
        List<User> l = new ArrayList<>();
        for (User u : othersThanMe(r)) {
            double ulat = num(u.lat);
            double ulng = num(u.lng);
            if ("1".equals(u.isShowLocation) && !Double.isNaN(ulat) && !Double.isNaN(ulng)) {
                int d = metres(lat, lng, ulat, ulng);
                if (!(d > max)) {
                    dist.put(u.uid, d);
                    l.add(u);
                }
            }
        }
        l.sort(Comparator.comparing((User u) -> dist.get(u.uid)));
        return page(r, l, u -> {
            Map<String, Object> v = userInfo(r, u);
            v.put("distance", dist.get(u.uid));
            return v;
        });
    }

    private Reply searchUsers(Req r) {
        String key = r.p("key").toLowerCase();
        if (key.isEmpty()) {
            return err(4300);
        }
        List<User> l = new ArrayList<>();
        for (User u : othersThanMe(r)) {
            if (u.uname.toLowerCase().contains(key) || u.email.toLowerCase().equals(key)) {
                l.add(u);
            }
        }
        return page(r, l, u -> userInfo(r, u));
    }

    /** People the user can @ or write to: those they follow, then their followers. */
    private Reply atUsers(Req r) {
        User me = me(r);
        LinkedHashSet<String> uids = new LinkedHashSet<>();
        LinkedHashSet<String> f = st.following.get(me.uid);
        if (f != null) {
            List<String> rev = new ArrayList<>(f);
            Collections.reverse(rev);
            uids.addAll(rev);
        }
        uids.addAll(st.followersOf(me.uid));
        List<User> l = new ArrayList<>();
        for (String uid : uids) {
            l.add(st.users.get(uid));
        }
        return page(r, l, u -> userInfo(r, u));
    }

    /** Users the viewer does not follow yet, most followed first, then the newest. */
    private Reply suggestiveUsers(Req r) {
        User me = me(r);
        List<User> l = new ArrayList<>();
        for (User u : othersThanMe(r)) {
            if (!st.follows(me.uid, u.uid)) {
                l.add(u);
            }
        }
        l.sort(Comparator.comparing((User u) -> -followersCount(u.uid)).thenComparing(u -> -Long.parseLong(u.uid)));
        return page(r, l, u -> userInfo(r, u));
    }

    /** Of the given Weibo uids, those whose account here the viewer follows. */
    private Reply followedSinaUserIds(Req r) {
        User me = me(r);
        List<Object> l = new ArrayList<>();
        for (String wb : split(r.p("type_uids"), "[,;_#]+")) {
            User u = st.userByWeibo(wb);
            if (u != null && st.follows(me.uid, u.uid)) {
                l.add(wb);
            }
        }
        return ok(m("count", l.size(), "page", "1", "list", l));
    }

    /** Of the given Weibo uids, those that have an account here, with their uid. */
    private Reply reallyInUserIds(Req r) {
        List<Object> l = new ArrayList<>();
        for (String wb : split(r.p("type_uids"), "[,;_#]+")) {
            User u = st.userByWeibo(wb);
            if (u != null) {
                l.add(m("type_uid", wb, "uid", u.uid, "uname", u.uname, "face", url(r, u.face),
                        "is_follow", st.follows(me(r).uid, u.uid) ? 1 : 0));
            }
        }
        return ok(m("count", l.size(), "page", "1", "list", l));
    }

    private List<String> weiboFollowings(Req r) {
        User me = me(r);
        LinkedHashSet<String> f = me.typeUid.isEmpty() ? null : st.weiboFollowings.get(me.typeUid);
        return f == null ? new ArrayList<>() : new ArrayList<>(f);
    }

    /** The viewer's Weibo followings that have no account here (Weibo user shape). */
    private Reply unregedSinaFollowings(Req r) {
        if (me(r).typeUid.isEmpty()) {
            return err(4111);
        }
        List<String> l = new ArrayList<>();
        for (String wb : weiboFollowings(r)) {
            if (st.userByWeibo(wb) == null) {
                l.add(wb);
            }
        }
        return page(r, l, wb -> ShareInServer.weiboProfile(r.base, wb));
    }

    /** The viewer's Weibo followings that have an account here (UserInfo shape, with is_follow). */
    private Reply followedSinaFollowings(Req r) {
        if (me(r).typeUid.isEmpty()) {
            return err(4111);
        }
        List<User> l = new ArrayList<>();
        for (String wb : weiboFollowings(r)) {
            User u = st.userByWeibo(wb);
            if (u != null) {
                l.add(u);
            }
        }
        return page(r, l, u -> userInfo(r, u));
    }

    // ================================================================== timelines

    private Reply friendsTimeline(Req r) {
        User me = me(r);
        List<Share> l = new ArrayList<>();
        for (Share s : liveShares()) {
            if (s.uid.equals(me.uid) || st.follows(me.uid, s.uid)) {
                l.add(s);
            }
        }
        return page(r, l, s -> share(r, s));
    }

    private Reply publicTimeline(Req r) {
        return page(r, liveShares(), s -> share(r, s));
    }

    private Reply selectTimeline(Req r) {
        List<Share> l = new ArrayList<>();
        for (Share s : liveShares()) {
            if (s.featured) {
                l.add(s);
            }
        }
        return page(r, l, s -> share(r, s));
    }

    private Reply questionTimeline(Req r) {
        return page(r, liveQuestions(), q -> question(r, q));
    }

    /** category=special_id (type 1): shares of that special's apps; type 2: shares of apps in no special. */
    private Reply categoryTimeline(Req r) {
        Special sp = st.specials.get(r.p("category"));
        if (!"2".equals(r.p("type")) && sp == null) {
            return err(4300);
        }
        List<Share> l = new ArrayList<>();
        for (Share s : liveShares()) {
            boolean inAny = false;
            for (Special o : st.specials.values()) {
                inAny |= o.packages.contains(s.packageName);
            }
            if (sp != null && !"2".equals(r.p("type")) ? sp.packages.contains(s.packageName) : !inAny) {
                l.add(s);
            }
        }
        return page(r, l, s -> share(r, s));
    }

    private Reply userTimeline(Req r) {
        String uid = subject(r);
        List<Share> l = new ArrayList<>();
        for (Share s : liveShares()) {
            if (s.uid.equals(uid)) {
                l.add(s);
            }
        }
        return uid.isEmpty() ? err(5001) : page(r, l, s -> share(r, s));
    }

    private Reply userQuestionTimeline(Req r) {
        String uid = subject(r);
        List<Question> l = new ArrayList<>();
        for (Question q : liveQuestions()) {
            if (q.uid.equals(uid)) {
                l.add(q);
            }
        }
        return uid.isEmpty() ? err(5001) : page(r, l, q -> question(r, q));
    }

    /** Shares of one app (AppDiscussionItem), each with its first comments nested. */
    private Reply appTimeline(Req r) {
        String pkg = r.p("package_name");
        if (pkg.isEmpty()) {
            return err(4300);
        }
        List<Share> l = new ArrayList<>();
        for (Share s : liveShares()) {
            if (s.packageName.equals(pkg)) {
                l.add(s);
            }
        }
        return page(r, l, s -> {
            Map<String, Object> v = share(r, s);
            v.put("rate", "0");
            List<Comment> cs = st.commentsOf("0", s.id);
            v.put("comments", nested(cs.isEmpty(), pageData(cs.subList(0, Math.min(3, cs.size())), cs.size(), 1,
                    c -> comment(r, c))));
            return v;
        });
    }

    private Reply discoverDetail(Req r) {
        AppRec a = st.apps.get(r.p("package_name"));
        return a == null ? err(4009) : ok(m("apps", app(r, a)));
    }

    /** Apps of the same genre as the given one (or the most shared apps), the given one left out. */
    private Reply relatedRecommend(Req r) {
        AppRec base = st.apps.get(r.p("package_name"));
        Map<String, Integer> shares = new HashMap<>();
        for (Share s : liveShares()) {
            shares.merge(s.packageName, 1, Integer::sum);
        }
        List<AppRec> l = new ArrayList<>();
        for (AppRec a : st.apps.values()) {
            boolean related = base != null && a.genreId.equals(base.genreId);
            if (a != base && (related || shares.containsKey(a.packageName))) {
                l.add(a);
            }
        }
        l.sort(Comparator.comparing((AppRec a) -> -shares.getOrDefault(a.packageName, 0)));
        return page(r, l, a -> app(r, a));
    }

    // ================================================================== posts, details, comments, likes

    private Share liveShare(String id) {
        Share s = st.shares.get(id);
        return s == null || s.deleted ? null : s;
    }

    private Question liveQuestion(String id) {
        Question q = st.questions.get(id);
        return q == null || q.deleted ? null : q;
    }

    private static boolean isQuestion(Req r) {
        return "1".equals(r.p("way")) || r.p("way").isEmpty() && !r.p("question_id").isEmpty();
    }

    /** The question id; some of the app's parameter classes send it as weibo_id with way=1. */
    private static String qid(Req r) {
        return r.p("question_id").isEmpty() ? r.p("weibo_id") : r.p("question_id");
    }

    /** way 1 likes a comment; some parameter classes send its id as weibo_id. */
    private static String praisedCommentId(Req r) {
        return r.p("comment_id").isEmpty() ? r.p("weibo_id") : r.p("comment_id");
    }

    private Reply timelineDetail(Req r) {
        if (isQuestion(r)) {
            Question q = liveQuestion(qid(r));
            if (q == null) {
                return err(4024);
            }
            List<Comment> cs = st.commentsOf("1", q.id);
            Map<String, Integer> appVotes = new LinkedHashMap<>();
            for (Comment c : cs) {
                if (!c.packageName.isEmpty()) {
                    appVotes.merge(c.packageName, 1, Integer::sum);
                }
            }
            List<String> pk = new ArrayList<>(appVotes.keySet());
            pk.sort(Comparator.comparing((String p) -> -appVotes.get(p)));
            List<Comment> pop = new ArrayList<>(cs);
            pop.removeIf(c -> praiseCount("1", c.id) == 0);
            pop.sort(Comparator.comparing((Comment c) -> -praiseCount("1", c.id)));
            return ok(m("weibo", question(r, q),
                    "comments", nested(cs.isEmpty(), pageData(cs.subList(0, Math.min(DEFAULT_COUNT, cs.size())),
                            cs.size(), 1, c -> comment(r, c))),
                    "popular_apps", nested(pk.isEmpty(), pageData(pk, pk.size(), 1, p -> app(r, st.ensureApp(p)))),
                    "popular_comments", nested(pop.isEmpty(), pageData(pop.subList(0, Math.min(3, pop.size())),
                            pop.size(), 1, c -> comment(r, c)))));
        }
        Share s = liveShare(r.p("weibo_id"));
        if (s == null) {
            return err(4024);
        }
        List<Object> likers = new ArrayList<>();
        for (Praise p : st.praisesOf("0", s.id)) {
            likers.add(userOf(r, p.uid));
        }
        List<Comment> cs = st.commentsOf("0", s.id);
        // The comments block carries the page object the older screens read (data.page, data.list)
        // under code 201, so the newer WeiboDetailsData.doComment, which expects a bare list under
        // 200, starts its own list; the newer screens load the comments from /statuses/comments.
        Map<String, Object> comments = nested(true, pageData(cs.subList(0, Math.min(DEFAULT_COUNT, cs.size())),
                cs.size(), 1, c -> comment(r, c)));
        return ok(m("weibo", share(r, s), "is_praise", isPraised(r, "0", s.id),
                "praise", nested(likers.isEmpty(), likers), "comments", comments));
    }

    private Reply update(Req r) {
        User me = me(r);
        String content = r.p("content");
        if (isQuestion(r)) {
            if (content.isEmpty()) {
                return err(4021);
            }
            Question q = st.addQuestion(me.uid, content);
            q.fromData = r.p("from_data");
            if (!r.p("type").isEmpty()) {
                q.type = r.p("type");
            }
            if (!r.p("type_data").isEmpty()) {
                try {
                    JsonElement td = new Gson().fromJson(r.p("type_data"), JsonElement.class);
                    q.typeData.add(new Gson().fromJson(td, Object.class));
                } catch (RuntimeException e) {
                    q.typeData.add(r.p("type_data"));
                }
            }
            return ok(question(r, q));
        }
        String pkg = r.p("package_name");
        if (pkg.isEmpty()) {
            return err(4021);
        }
        List<String> at = new ArrayList<>();
        for (String uid : split(r.p("atUids"), "[_,;#]+")) {
            if (st.users.containsKey(uid) && !at.contains(uid)) {
                at.add(uid);
            }
        }
        Share s = st.addShare(me.uid, pkg, content, at);
        s.fromData = r.p("from_data");
        s.primaryGenreId = r.p("primary_genre_id");
        s.genreIds = r.p("genre_ids");
        return ok(share(r, s));
    }

    private Reply delete(Req r) {
        User me = me(r);
        if (isQuestion(r)) {
            Question q = liveQuestion(qid(r));
            if (q == null) {
                return err(4024);
            }
            if (!q.uid.equals(me.uid)) {
                return err(4023);
            }
            q.deleted = true;
            return ok(null);
        }
        Share s = liveShare(r.p("weibo_id"));
        if (s == null) {
            return err(4024);
        }
        if (!s.uid.equals(me.uid)) {
            return err(4023);
        }
        s.deleted = true;
        return ok(null);
    }

    private Reply shareComments(Req r) {
        if (isQuestion(r)) {
            return questionComments(r);
        }
        Share s = liveShare(r.p("weibo_id"));
        return s == null ? err(4024) : page(r, st.commentsOf("0", s.id), c -> comment(r, c));
    }

    private Reply questionComments(Req r) {
        Question q = liveQuestion(qid(r));
        return q == null ? err(4024) : page(r, st.commentsOf("1", q.id), c -> comment(r, c));
    }

    private Reply comment(Req r) {
        User me = me(r);
        String content = r.p("comment_content").isEmpty() ? r.p("content") : r.p("comment_content");
        if (content.isEmpty()) {
            return err(4025);
        }
        boolean question = isQuestion(r);
        String target = question ? qid(r) : r.p("weibo_id");
        if (question ? liveQuestion(target) == null : liveShare(target) == null) {
            return err(4024);
        }
        String reply = r.p("reply_comment_id");
        if (!reply.isEmpty()) {
            Comment rc = st.comments.get(reply);
            if (rc == null || rc.deleted || !rc.targetId.equals(target)) {
                return err(4025);
            }
        }
        Comment c = st.addComment(me.uid, question ? "1" : "0", target, content, reply.isEmpty() ? null : reply,
                question ? r.p("package_name") : null);
        return ok(comment(r, c));
    }

    private Reply delComment(Req r) {
        User me = me(r);
        Comment c = st.comments.get(r.p("comment_id"));
        if (c == null || c.deleted) {
            return err(4026);
        }
        if (!c.uid.equals(me.uid) && !c.targetUid.equals(me.uid)) {
            return err(4026);
        }
        c.deleted = true;
        return ok(null);
    }

    /** way 0 likes a share (weibo_id), way 1 a comment (comment_id); liking twice is 4029. */
    private Reply praise(Req r) {
        boolean comment = "1".equals(r.p("way")) || r.p("way").isEmpty() && !r.p("comment_id").isEmpty();
        String id = comment ? praisedCommentId(r) : r.p("weibo_id");
        if (comment ? st.comments.get(id) == null || st.comments.get(id).deleted : liveShare(id) == null) {
            return err(4024);
        }
        Praise p = st.praise(me(r).uid, comment ? "1" : "0", id);
        return p == null ? err(4029) : ok(m("praise", s(praiseCount(p.way, id))));
    }

    private Reply unPraise(Req r) {
        boolean comment = "1".equals(r.p("way")) || r.p("way").isEmpty() && !r.p("comment_id").isEmpty();
        String way = comment ? "1" : "0";
        String id = comment ? praisedCommentId(r) : r.p("weibo_id");
        return st.unpraise(me(r).uid, way, id) ? ok(m("praise", s(praiseCount(way, id)))) : err(4030);
    }

    private Reply plusAppDownload(Req r) {
        AppRec a = st.apps.get(r.p("package_name"));
        if (a == null) {
            return err(4009);
        }
        a.downloadCount++;
        return ok(m("downloadCount", s(a.downloadCount)));
    }

    // ================================================================== messages

    private Reply mentions(Req r) {
        return page(r, mentionsOf(me(r).uid), s -> share(r, s));
    }

    private Reply commentsReceiveMe(Req r) {
        return page(r, commentsReceived(me(r).uid), c -> {
            Comment rc = c.replyCommentId.isEmpty() ? null : st.comments.get(c.replyCommentId);
            Map<String, Object> replyWeibo = null;
            Map<String, Object> replyQuestion = null;
            Map<String, Object> replyComment = null;
            if (rc != null) {
                replyComment = comment(r, rc);
                replyComment.put("weibo_uid", "0".equals(rc.way) ? rc.targetUid : "");
                replyComment.put("question_uid", "1".equals(rc.way) ? rc.targetUid : "");
            } else if ("0".equals(c.way)) {
                Share s = st.shares.get(c.targetId);
                replyWeibo = share(r, s);
                replyWeibo.put("weibo_uid", s.uid);
                replyWeibo.put("comment_id", "");
            } else {
                Question q = st.questions.get(c.targetId);
                replyQuestion = m("question_id", q.id, "question_uid", q.uid, "content", q.content,
                        "from_type", q.fromType, "apps", new ArrayList<>(), "comment_id", "");
            }
            return m("comment_id", c.id, "reply_comment_id", c.replyCommentId, "reply_uid", c.replyUid,
                    "content", c.content, "praise", s(praiseCount("1", c.id)), "ctime", s(c.ctime),
                    "from_type", c.fromType, "from_user", userOf(r, c.uid), "weibo_id", "0".equals(c.way) ? c.targetId : "",
                    "question_id", "1".equals(c.way) ? c.targetId : "", "apps", appsOf(r, c.packageName),
                    "reply_weibo", replyWeibo, "reply_question", replyQuestion, "reply_comment", replyComment,
                    "reply_comment_apps", rc == null || rc.packageName.isEmpty() ? null : app(r, st.ensureApp(rc.packageName)));
        });
    }

    private Reply praiseReceiveMe(Req r) {
        return page(r, praisesReceived(me(r).uid), p -> {
            Map<String, Object> weibo = null;
            Map<String, Object> comment = null;
            if ("0".equals(p.way)) {
                weibo = share(r, st.shares.get(p.targetId));
            } else {
                comment = comment(r, st.comments.get(p.targetId));
            }
            return m("ptime", s(p.ptime), "from_type", "2", "from_user", userOf(r, p.uid),
                    "praise_weibo", weibo, "praise_comment", comment);
        });
    }

    private Reply conversations(Req r) {
        String me = me(r).uid;
        List<Conversation> l = new ArrayList<>();
        for (Conversation c : st.conversations.values()) {
            if ((c.uidA.equals(me) || c.uidB.equals(me)) && !c.deletedFor.contains(me) && c.ctime > 0) {
                l.add(c);
            }
        }
        l.sort(Comparator.comparing((Conversation c) -> -c.ctime).thenComparing(c -> -Long.parseLong(c.id)));
        return page(r, l, c -> m("list_id", c.id, "content", c.content, "ctime", s(c.ctime),
                "user", userOf(r, c.other(me)), "new_message_count", s(c.unread.getOrDefault(me, 0))));
    }

    private Conversation myConversation(Req r) {
        Conversation c = st.conversations.get(r.p("list_id"));
        String me = me(r).uid;
        return c != null && (c.uidA.equals(me) || c.uidB.equals(me)) ? c : null;
    }

    /** Letters of a conversation, newest first; reading page 1 marks them read. */
    private Reply letters(Req r) {
        Conversation c = myConversation(r);
        if (c == null) {
            return err(4300);
        }
        String me = me(r).uid;
        List<Letter> l = new ArrayList<>();
        for (Letter x : st.letters.values()) {
            if (x.listId.equals(c.id) && !x.deletedFor.contains(me)) {
                l.add(x);
            }
        }
        Collections.reverse(l);
        Reply reply = page(r, l, x -> letter(x, me));
        for (Letter x : l) {
            if (x.to.equals(me)) {
                x.read = true;
            }
        }
        c.unread.remove(me);
        return reply;
    }

    private Reply sentLetter(Req r) {
        User me = me(r);
        String content = r.p("content");
        String to = r.p("user_id");
        if (!r.p("list_id").isEmpty()) {
            Conversation c = myConversation(r);
            if (c == null) {
                return err(4032);
            }
            if (to.isEmpty()) {
                to = c.other(me.uid);
            }
            if (!to.equals(c.other(me.uid))) {
                return err(4032);
            }
        }
        if (content.isEmpty() || to.equals(me.uid) || !st.users.containsKey(to)) {
            return err(4032);
        }
        return ok(letter(st.sendLetter(me.uid, to, content), me.uid));
    }

    private Reply delConversation(Req r) {
        Conversation c = myConversation(r);
        if (c == null) {
            return err(4033);
        }
        String me = me(r).uid;
        c.deletedFor.add(me);
        c.unread.remove(me);
        for (Letter x : st.letters.values()) {
            if (x.listId.equals(c.id)) {
                x.deletedFor.add(me);
            }
        }
        return ok(null);
    }

    private Reply delLetter(Req r) {
        Letter x = st.letters.get(r.p("letter_id"));
        String me = me(r).uid;
        if (x == null || !(x.from.equals(me) || x.to.equals(me)) || !x.deletedFor.add(me)) {
            return err(4034);
        }
        return ok(null);
    }

    // ================================================================== apps

    private Reply getUserApps(Req r) {
        String uid = subject(r);
        boolean self = uid.equals(me(r).uid);
        List<AppRec> l = new ArrayList<>();
        LinkedHashMap<String, Boolean> ua = st.userApps.get(uid);
        if (ua != null) {
            for (Map.Entry<String, Boolean> e : ua.entrySet()) {
                if (self || !e.getValue()) {
                    l.add(st.ensureApp(e.getKey()));
                }
            }
            Collections.reverse(l);
        }
        return page(r, l, a -> app(r, a));
    }

    private Reply addUserApps(Req r) {
        List<String> pk = split(r.p("pnames"), "#");
        if (pk.isEmpty()) {
            return err(4004);
        }
        st.addUserApps(me(r).uid, pk);
        return ok(m("count", s(st.userApps.get(me(r).uid).size())));
    }

    private Reply deleteUserApps(Req r) {
        LinkedHashMap<String, Boolean> ua = st.userApps.get(me(r).uid);
        int n = 0;
        for (String p : split(r.p("pnames"), "#")) {
            if (ua != null && ua.remove(p) != null) {
                n++;
            }
        }
        return n == 0 ? err(4011) : ok(null);
    }

    private Reply hideUserApps(Req r, boolean hide) {
        LinkedHashMap<String, Boolean> ua = st.userApps.get(me(r).uid);
        int n = 0;
        for (String p : split(r.p("pnames"), "#")) {
            if (ua != null && ua.containsKey(p)) {
                ua.put(p, hide);
                n++;
            }
        }
        return n == 0 ? err(hide ? 4010 : 4008) : ok(null);
    }

    private Reply userAppsByGenre(Req r) {
        String uid = subject(r);
        boolean self = uid.equals(me(r).uid);
        Map<String, List<Object>> byGenre = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        LinkedHashMap<String, Boolean> ua = st.userApps.get(uid);
        if (ua != null) {
            for (Map.Entry<String, Boolean> e : ua.entrySet()) {
                if (self || !e.getValue()) {
                    AppRec a = st.ensureApp(e.getKey());
                    byGenre.computeIfAbsent(a.genreId, k -> new ArrayList<>()).add(app(r, a));
                    names.put(a.genreId, a.genreName);
                }
            }
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byGenre.entrySet()) {
            l.add(m("primary_genre_id", e.getKey(), "genre_name", names.get(e.getKey()),
                    "count", s(e.getValue().size()), "apps", e.getValue()));
        }
        return ok(m("count", l.size(), "page", "1", "list", l));
    }

    private Reply favouriteApps(Req r) {
        List<AppRec> l = new ArrayList<>();
        LinkedHashSet<String> f = st.favourites.get(me(r).uid);
        if (f != null) {
            for (String p : f) {
                l.add(st.ensureApp(p));
            }
            Collections.reverse(l);
        }
        return page(r, l, a -> app(r, a));
    }

    private Reply addFavourite(Req r) {
        String pkg = r.p("package_name");
        if (pkg.isEmpty()) {
            return err(4012);
        }
        return st.addFavourite(me(r).uid, pkg) ? ok(null) : err(4013);
    }

    private Reply delFavourite(Req r) {
        LinkedHashSet<String> f = st.favourites.get(me(r).uid);
        return f != null && f.remove(r.p("package_name")) ? ok(null) : err(4014);
    }

    // ================================================================== search and specials

    /** Catalogue apps whose title, package, description or tags contain the key (title hits first). */
    List<AppRec> searchCatalogue(String key) {
        String k = key.toLowerCase();
        List<AppRec> first = new ArrayList<>();
        List<AppRec> rest = new ArrayList<>();
        for (AppRec a : st.apps.values()) {
            if (a.title.toLowerCase().contains(k) || a.packageName.toLowerCase().contains(k)) {
                first.add(a);
            } else if (a.description.toLowerCase().contains(k) || a.tagline.toLowerCase().contains(k)
                    || a.tags.stream().anyMatch(t -> t.toLowerCase().contains(k))) {
                rest.add(a);
            }
        }
        first.addAll(rest);
        return first;
    }

    private Reply searchApps(Req r) {
        String key = r.p("searchKey").isEmpty() ? r.p("key") : r.p("searchKey");
        if (key.isEmpty()) {
            return err(4300);
        }
        if (r.i("page", 1) <= 1) {
            st.addSearchKey(key);
        }
        return page(r, searchCatalogue(key), a -> app(r, a));
    }

    /** Suggested search keys: the most searched first. */
    private Reply searchKey(Req r) {
        List<Map.Entry<String, Integer>> keys = new ArrayList<>(st.searchKeys.entrySet());
        keys.sort(Comparator.comparing((Map.Entry<String, Integer> e) -> -e.getValue()));
        return page(r, keys, e -> m("key", e.getKey(), "num", s(e.getValue())));
    }

    /** An app-store search result the client re-posts: its apps join the catalogue. */
    private Reply upSearchAppStoreData(Req r) {
        JsonObject resp;
        try {
            resp = new Gson().fromJson(r.p("apps"), JsonObject.class);
        } catch (RuntimeException e) {
            resp = null;
        }
        if (resp == null || !resp.has("appList") || !resp.get("appList").isJsonArray()) {
            return err(4300);
        }
        int n = 0;
        for (JsonElement e : resp.getAsJsonArray("appList")) {
            JsonObject o = e.getAsJsonObject();
            String pkg = jstr(o, "packageName");
            if (pkg.isEmpty()) {
                continue;
            }
            AppRec a = st.apps.containsKey(pkg) ? st.apps.get(pkg) : new AppRec();
            a.packageName = pkg;
            a.title = jstr(o, "title").replaceAll("<[^>]*>", "");
            a.description = jstr(o, "description");
            JsonObject icons = o.has("icons") && o.get("icons").isJsonObject() ? o.getAsJsonObject("icons") : null;
            for (String px : Arrays.asList("px256", "px100", "px78", "px68", "px48")) {
                if (icons != null && !jstr(icons, px).isEmpty()) {
                    a.icon = jstr(icons, px);
                    break;
                }
            }
            if (o.has("apks") && o.get("apks").isJsonArray() && o.getAsJsonArray("apks").size() > 0) {
                JsonObject apk = o.getAsJsonArray("apks").get(0).getAsJsonObject();
                a.versionName = jstr(apk, "versionName");
                a.versionCode = apk.has("versionCode") ? apk.get("versionCode").getAsInt() : a.versionCode;
                a.bytes = apk.has("bytes") ? apk.get("bytes").getAsLong() : a.bytes;
                a.creation = apk.has("creation") ? apk.get("creation").getAsLong() : a.creation;
            }
            if (o.has("screenshots") && o.get("screenshots").isJsonObject()) {
                JsonArray normal = o.getAsJsonObject("screenshots").getAsJsonArray("normal");
                if (normal != null) {
                    a.screenshots = new ArrayList<>();
                    for (JsonElement x : normal) {
                        a.screenshots.add(x.getAsString());
                    }
                }
            }
            if (o.has("categories") && o.get("categories").isJsonArray() && o.getAsJsonArray("categories").size() > 0) {
                JsonObject cat = o.getAsJsonArray("categories").get(0).getAsJsonObject();
                a.genreId = jstr(cat, "alias").isEmpty() ? a.genreId : jstr(cat, "alias");
                a.genreName = jstr(cat, "name");
            }
            if (o.has("developer") && o.get("developer").isJsonObject()) {
                a.developer = jstr(o.getAsJsonObject("developer"), "name");
            }
            st.addApp(a);
            n++;
        }
        st.addSearchKey(jstr(resp, "query"));
        return ok(m("count", s(n)));
    }

    private static String jstr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private Reply specialNameList(Req r) {
        List<Special> l = new ArrayList<>();
        for (Special sp : st.specials.values()) {
            if (!"0".equals(sp.state)) {
                l.add(sp);
            }
        }
        return page(r, l, sp -> special(r, sp));
    }

    /** Per special: the number of its shares and the time of the newest one. */
    private Reply specialNew(Req r) {
        List<Object> l = new ArrayList<>();
        for (Special sp : st.specials.values()) {
            int n = 0;
            long last = sp.ctime;
            for (Share s : liveShares()) {
                if (sp.packages.contains(s.packageName)) {
                    n++;
                    last = Math.max(last, s.ctime);
                }
            }
            l.add(m("num", s(n), "special_id", sp.id, "ctime", s(last)));
        }
        return ok(m("count", l.size(), "page", "1", "list", l));
    }

    private Reply special(Req r) {
        String id = r.p("specialId").isEmpty() ? r.p("special_id") : r.p("specialId");
        Special sp = st.specials.get(id);
        if (sp == null) {
            return err(4300);
        }
        List<AppRec> l = new ArrayList<>();
        for (String p : sp.packages) {
            l.add(st.ensureApp(p));
        }
        return page(r, l, a -> app(r, a));
    }

    // ================================================================== feedback, report, statistics

    private Reply feedback(Req r) {
        if (r.p("content").isEmpty()) {
            return err(4053);
        }
        User me = me(r);
        st.feedback.add(new LinkedHashMap<>(Map.of("uid", me != null ? me.uid : r.p("uid"), "uname", r.p("uname"),
                "email", r.p("email"), "content", r.p("content"), "ctime", s(State.now()))));
        return ok(m("count", s(st.feedback.size())));
    }

    private Reply report(Req r) {
        String uid = r.p("report_uid").isEmpty() ? r.p("reply_uid") : r.p("report_uid");
        if (!st.users.containsKey(uid)) {
            return err(4300);
        }
        st.reports.add(new LinkedHashMap<>(Map.of("by", me(r).uid, "uid", uid, "type", r.p("type"),
                "ctime", s(State.now()))));
        return ok(null);
    }

    /** Daily active users: the app sends the uid as "uname". */
    private Reply collectDau(Req r) {
        String uid = r.p("uname").isEmpty() ? r.p("uid") : r.p("uname");
        if (uid.isEmpty() && me(r) != null) {
            uid = me(r).uid;
        }
        if (uid.isEmpty()) {
            return err(4300);
        }
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        st.dau.computeIfAbsent(day, k -> new LinkedHashSet<>()).add(uid);
        return ok(m("date", day, "count", s(st.dau.get(day).size())));
    }
}
