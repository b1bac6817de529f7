/*
 * Collects the parameters for one server request in a single loopj RequestParams map per instance,
 * and subclasses such as the ones here fill it by calling these setters. Each setter stores its
 * value in a protected field and copies it into the map under the same key name; mcontent is the
 * one exception and is sent as "content". A null value removes the key instead of adding it.
 * getParams stamps "sysVersion" and returns the live map, so it belongs after all setters.
 * setOauth2AccessToken spreads one Sina token over three keys.
 */
package com.norrebex.android.IO.RequestParams;

import android.text.TextUtils;

import com.norrebex.android.Bean.SexStates;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Interface.RequestParamsInterface;
import com.norrebex.android.Util.SystemUtil;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * isharein提交的参数基类
 */
public class BaseRequestParams implements RequestParamsInterface {

    /**
     * Each instance gets its own map, created when the field is initialised. It therefore exists
     * before any constructor body runs, including subclass constructors that call setters. Every
     * setter writes into it, and getParams hands out this same object, not a copy.
     */
    private RequestParams params = new RequestParams();
    /**
     * Assigned only by setOauth2AccessToken, which copies the token's values into the map; the
     * token object itself is never put in the map.
     */
    protected Oauth2AccessToken oauth2AccessToken;

    /**
     * 父类初始化
     */
    public BaseRequestParams() {
    }

    /**
     * 父类初始化2
     *
     * @param page  页面
     * @param count 显示多少条数据
     */
    public BaseRequestParams(String page, String count) {
        // this() adds nothing. setPage and setCount then each skip their key when given null, so
        // new BaseRequestParams(null, "20") sends "count" only.
        this();
        setPage(page);
        setCount(count);
    }

    /**
     * Each field below matches one map key of the same name and is kept in step by its setter;
     * mcontent is the exception. A getter returns what was last set, not the "way" or "sysVersion"
     * entries that are written straight into the map.
     */
    protected String access_token;//用户登录的凭证
    protected String apps;//用户的所有应用
    protected String atUids;//@好友的用户id
    protected String category;//分类
    protected String count;//每页显示多少条结果
    protected String mcontent;//评论内容
    protected String comment_id;//待回复的评论id
    protected String comment_uid;//受评人的用户唯一标识
    protected String comment_content;//回复内容
    protected String distance;//检索半径
    protected String device_token;//设备唯一标识
    protected String email;//邮箱地址
    /**
     * Filled by setOauth2AccessToken with the token's expiry written as a decimal string.
     */
    protected String expirationTime;//token过期的日期
    protected String face;//用户头像
    protected String from_data;//来源设备型号
    protected String genre_ids;//用户偏好标签
    protected String introduce;//用户简介
    protected String is_show_location;//是否显示用户的地理位置
    protected String key;//找回密码的时候用到的密钥
    protected String list_id;//对话id
    protected String letter_id;//私信的id
    protected String login_type;//登录方式
    protected String max_id;//查询的最大值
    protected String newPassword;//新密码
    protected String page;//第几页
    protected String pnames;//软件包名
    protected String password;//登录密码
    protected String package_name;//应用包名
    protected String primary_genre_id;//用户偏好标签的ID
    protected String question_id;//评论的问题的唯一标识
    protected String question_uid;//问题所属用户的唯一标识
    protected String reply_comment_id;//回复评论的唯一标识
    protected String reply_uid;//回复对应的用户的唯一标识
    protected String report_uid;//举报的用户id
    protected String sex;//用户性别
    protected String since_id;//查询的最小值
    protected String specialId;//专题id
    protected String searchKey;//搜索关键字
    protected String tids;//推荐标签
    protected String type;//类型
    protected String type_uid;//用户的微博id
    protected String type_uids;//多个用户微博id
    protected String uids;//多个用户id
    protected String uname;//用户名
    protected String user_id;//用户ID
    protected String weibo_id;//问题ID
    protected String uid;//要查询的UID
    protected String weibo_uid;//问题所属用户的唯一标识

    /**
     * setUserInfo never writes this into the map, so it does not become part of the request.
     */
    protected UserInfo userInfo;//用户信息

    protected String lat;//本机在服务器的纬度
    protected String lng;//本机在服务器的经度
    protected String new_lat;//本机在服务器的纬度
    protected String new_lng;//本机在服务器的经度
    protected String ctime;//最后一次更新的时间

    /**
     * Holds the path string, while the map holds a File built from it under "pic".
     */
    protected String pic;//用户头像文件路径

    private void setCompleteParams(String apps,
                                   String atUids,
                                   String access_token,
                                   String count,
                                   String mcontent,
                                   String comment_id,
                                   String comment_uid,
                                   String comment_content,
                                   String distance,
                                   String device_token,
                                   String email,
                                   String expirationTime,
                                   String face,
                                   String from_data,
                                   String genre_ids,
                                   String introduce,
                                   String is_show_location,
                                   String key,
                                   String list_id,
                                   String letter_id,
                                   String login_type,
                                   String max_id,
                                   String newPassword,
                                   String page,
                                   String pnames,
                                   String password,
                                   String package_name,
                                   String primary_genre_id,
                                   String question_id,
                                   String question_uid,
                                   String reply_comment_id,
                                   String reply_uid,
                                   String report_uid,
                                   String sex,
                                   String since_id,
                                   String specialId,
                                   String searchKey,
                                   String tids,
                                   String type,
                                   String type_uid,
                                   String type_uids,
                                   String uids,
                                   String uname,
                                   String user_id,
                                   String weibo_id,
                                   String weibo_uid) {
        if (apps != null) {
            params.put("apps", apps);
        }
        if (atUids != null) {
            params.put("atUids", atUids);
        }
        if (access_token != null) {
            params.put("access_token", access_token);
        }
        if (count != null) {
            params.put("count", count);
        }
        if (mcontent != null) {
            params.put("content", mcontent);
        }
        if (comment_id != null) {
            params.put("comment_id", comment_id);
        }
        if (comment_uid != null) {
            params.put("comment_uid", comment_uid);
        }
        if (comment_content != null) {
            params.put("comment_content", comment_content);
        }
        if (distance != null) {
            params.put("distance", distance);
        }
        if (device_token != null) {
            params.put("device_token", device_token);
        }
        if (email != null) {
            params.put("email", email);
        }
        if (expirationTime != null) {
            params.put("expirationTime", expirationTime);
        }
        if (face != null) {
            params.put("face", face);
        }
        if (from_data != null) {
            params.put("from_data", from_data);
        }
        if (genre_ids != null) {
            params.put("genre_ids", genre_ids);
        }
        if (introduce != null) {
            params.put("introduce", introduce);
        }
        if (is_show_location != null) {
            params.put("is_show_location", is_show_location);
        }
        if (key != null) {
            params.put("key", key);
        }
        if (list_id != null) {
            params.put("list_id", list_id);
        }
        if (letter_id != null) {
            params.put("letter_id", letter_id);
        }
        if (login_type != null) {
            params.put("login_type", login_type);
        }
        if (max_id != null) {
            params.put("max_id", max_id);
        }
        if (newPassword != null) {
            params.put("newPassword", newPassword);
        }
        if (page != null) {
            params.put("page", page);
        }
        if (pnames != null) {
            params.put("pnames", pnames);
        }
        if (password != null) {
            params.put("password", password);
        }
        if (package_name != null) {
            params.put("package_name", package_name);
        }
        if (primary_genre_id != null) {
            params.put("primary_genre_id", primary_genre_id);
        }
        if (question_id != null) {
            params.put("question_id", question_id);
        }
        if (question_uid != null) {
            params.put("question_uid", question_uid);
        }
        if (reply_comment_id != null) {
            params.put("reply_comment_id", reply_comment_id);
        }
        if (reply_uid != null) {
            params.put("reply_uid", reply_uid);
        }
        if (report_uid != null) {
            params.put("report_uid", report_uid);
        }
        if (sex != null) {
            params.put("sex", sex);
        }
        if (since_id != null) {
            params.put("since_id", since_id);
        }
        if (specialId != null) {
            params.put("specialId", specialId);
        }
        if (searchKey != null) {
            params.put("searchKey", searchKey);
        }
        if (tids != null) {
            params.put("tids", tids);
        }
        if (type != null) {
            params.put("type", type);
        }
        if (type_uid != null) {
            params.put("type_uid", type_uid);
        }
        if (type_uids != null) {
            params.put("type_uids", type_uids);
        }
        if (uids != null) {
            params.put("uids", uids);
        }
        if (uname != null) {
            params.put("uname", uname);
        }
        if (user_id != null) {
            params.put("user_id", user_id);
        }
        if (weibo_id != null) {
            params.put("weibo_id", weibo_id);
        }
        if (weibo_uid != null) {
            params.put("weibo_uid", weibo_uid);
        }
    }

    /**
     * "way" picks the target kind in subclasses: CommentParams, DeleteParams and DelCommentParams
     * call setWay_0 for a weibo and setWay_1 for a question. There is no field behind it, so no
     * getter shows it, and calling both leaves whichever ran last.
     */
    public void setWay_1() {
        params.put("way", "1");
    }

    public void setWay_0() {
        params.put("way", "0");
    }

    /**
     * Writes "sina" straight into the map without changing the login_type field, so getLogin_type
     * keeps its old value. A later setLogin_type(null) still removes this key.
     */
    public void setLogin_Type_Sina() {
        params.put("login_type", "sina");
    }

    @Override
    public RequestParams getParams() {
        // Added on every call, and put replaces the existing entry, so repeated calls keep a
        // single "sysVersion". Because the live map is returned, setters called afterwards also
        // change what the caller already holds.
        params.put("sysVersion", "3.0");
        return params;
    }

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
        // Like the other plain setters, this updates the field first and then the map through
        // setParamsValue. Passing null clears an earlier value: setApps("a") followed by
        // setApps(null) leaves no "apps" key.
        setParamsValue("apps", apps);
    }

    public String getAtUids() {
        return atUids;
    }

    public void setAtUids(String atUids) {
        this.atUids = atUids;
        setParamsValue("atUids", atUids);
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
        setParamsValue("access_token", access_token);
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
        setParamsValue("count", count);
    }

    public String getMcontent() {
        return mcontent;
    }

    public void setMcontent(String mcontent) {
        this.mcontent = mcontent;
        // Sent under "content" rather than "mcontent"; every other String field uses its own name
        // as the key.
        setParamsValue("content", mcontent);
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
        setParamsValue("comment_id", comment_id);
    }

    public String getComment_uid() {
        return comment_uid;
    }

    public void setComment_uid(String comment_uid) {
        this.comment_uid = comment_uid;
        setParamsValue("comment_uid", comment_uid);
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
        setParamsValue("comment_content", comment_content);
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
        setParamsValue("distance", distance);
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        // TextUtils.isEmpty is true for both null and "", so both become "". The key is then
        // always present, with an empty value, where other setters would remove it on null.
        if (TextUtils.isEmpty(device_token)) {
            device_token = "";
        }
        this.device_token = device_token;
        setParamsValue("device_token", device_token);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        setParamsValue("email", email);
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
        setParamsValue("expirationTime", expirationTime);
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
        setParamsValue("face", face);
    }

    public String getFrom_data() {
        return from_data;
    }

    public void setFrom_data(String from_data) {
        this.from_data = from_data;
        setParamsValue("from_data", from_data);
    }

    public void setFrom_data_android() {
        // Both the field and the map value come from SystemUtil.getBuildModel(), called separately
        // for each.
        this.from_data = SystemUtil.getBuildModel();
        setParamsValue("from_data", SystemUtil.getBuildModel());
    }

    public String getGenre_ids() {
        return genre_ids;
    }

    public void setGenre_ids(String genre_ids) {
        this.genre_ids = genre_ids;
        setParamsValue("genre_ids", genre_ids);
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
        setParamsValue("introduce", introduce);
    }

    public String getIs_show_location() {
        return is_show_location;
    }

    public void setIs_show_location(String is_show_location) {
        this.is_show_location = is_show_location;
        setParamsValue("is_show_location", is_show_location);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
        setParamsValue("key", key);
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
        setParamsValue("list_id", list_id);
    }

    public String getLetter_id() {
        return letter_id;
    }

    public void setLetter_id(String letter_id) {
        this.letter_id = letter_id;
        setParamsValue("letter_id", letter_id);
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
        setParamsValue("login_type", login_type);
    }

    public String getMax_id() {
        return max_id;
    }

    public void setMax_id(String max_id) {
        this.max_id = max_id;
        setParamsValue("max_id", max_id);
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        setParamsValue("newPassword", newPassword);
    }

    public String getPic() {
        return pic;
    }

    /**
     * The field is set before the map changes. If put throws FileNotFoundException, getPic returns
     * the new path while the map keeps its earlier "pic" entry.
     */
    public void setPic(String pic) throws FileNotFoundException {
        this.pic = pic;
        // A null or "" path removes "pic" instead of building a File from it.
        if (TextUtils.isEmpty(pic)) {
            setFileParamsValue("pic", null);
        } else {
            // loopj's RequestParams.put(String, File) raises FileNotFoundException when the file
            // does not exist, and the exception passes out of setPic.
            File file = new File(pic);
            setFileParamsValue("pic", file);
        }
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
        setParamsValue("page", page);
    }

    public String getPnames() {
        return pnames;
    }

    public void setPnames(String pnames) {
        this.pnames = pnames;
        setParamsValue("pnames", pnames);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        setParamsValue("password", password);
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
        setParamsValue("package_name", package_name);
    }

    public String getPrimary_genre_id() {
        return primary_genre_id;
    }

    public void setPrimary_genre_id(String primary_genre_id) {
        this.primary_genre_id = primary_genre_id;
        setParamsValue("primary_genre_id", primary_genre_id);
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
        setParamsValue("question_id", question_id);
    }

    public String getQuestion_uid() {
        return question_uid;
    }

    public void setQuestion_uid(String question_uid) {
        this.question_uid = question_uid;
        setParamsValue("question_uid", question_uid);
    }

    public String getReply_comment_id() {
        return reply_comment_id;
    }

    public void setReply_comment_id(String reply_comment_id) {
        this.reply_comment_id = reply_comment_id;
        setParamsValue("reply_comment_id", reply_comment_id);
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
        setParamsValue("reply_uid", reply_uid);
    }

    public String getReport_uid() {
        return report_uid;
    }

    public void setReport_uid(String report_uid) {
        this.report_uid = report_uid;
        setParamsValue("report_uid", report_uid);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
        setParamsValue("sex", sex);
    }

    public void setSex(SexStates sexStates) {
        // Sends the enum's ordinal, not its name. The first declared SexStates constant goes out
        // as "0" and the second as "1", so reordering the enum changes the value sent.
        this.sex = String.valueOf(sexStates.ordinal());
        setParamsValue("sex", sex);
    }

    public String getSince_id() {
        return since_id;
    }

    public void setSince_id(String since_id) {
        this.since_id = since_id;
        setParamsValue("since_id", since_id);
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
        setParamsValue("specialId", specialId);
    }

    /**
     * category has no getter; once set, its value can be read only from the map returned by
     * getParams.
     */
    public void setCategory(String category) {
        this.category = category;
        setParamsValue("category", category);
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        setParamsValue("searchKey", searchKey);
    }

    public String getTids() {
        return tids;
    }

    public void setTids(String tids) {
        this.tids = tids;
        setParamsValue("tids", tids);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        setParamsValue("type", type);
    }

    public String getType_uid() {
        return type_uid;
    }

    public void setType_uid(String type_uid) {
        this.type_uid = type_uid;
        setParamsValue("type_uid", type_uid);
    }

    public String getType_uids() {
        return type_uids;
    }

    public void setType_uids(String type_uids) {
        this.type_uids = type_uids;
        setParamsValue("type_uids", type_uids);
    }

    public String getUids() {
        return uids;
    }

    public void setUids(String uids) {
        this.uids = uids;
        setParamsValue("uids", uids);
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
        setParamsValue("uname", uname);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
        setParamsValue("user_id", user_id);
    }

    public String getWeibo_id() {
        return weibo_id;
    }

    public void setWeibo_id(String weibo_id) {
        this.weibo_id = weibo_id;
        setParamsValue("weibo_id", weibo_id);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        setParamsValue("uid", uid);
    }

    public String getWeibo_uid() {
        return weibo_uid;
    }

    public void setWeibo_uid(String weibo_uid) {
        this.weibo_uid = weibo_uid;
        setParamsValue("weibo_uid", weibo_uid);
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
        setParamsValue("lat", lat);
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
        setParamsValue("lng", lng);
    }

    public String getNew_lat() {
        return new_lat;
    }

    public void setNew_lat(String new_lat) {
        this.new_lat = new_lat;
        setParamsValue("new_lat", new_lat);
    }

    public String getNew_lng() {
        return new_lng;
    }

    public void setNew_lng(String new_lng) {
        this.new_lng = new_lng;
        setParamsValue("new_lng", new_lng);
    }

    /**
     * Like setCategory, this is write-only from outside; ctime appears only in the map.
     */
    public void setCtime(String ctime) {
        this.ctime = ctime;
        setParamsValue("ctime", ctime);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Only the field changes; unlike the other setters, nothing is written to the map.
        this.userInfo = userInfo;
    }

    public Oauth2AccessToken getOauth2AccessToken() {
        return oauth2AccessToken;
    }

    public void setOauth2AccessToken(Oauth2AccessToken oauth2AccessToken) {
        // The field is assigned before the token is read, so a null argument is stored and then
        // fails with a NullPointerException on getToken().
        this.oauth2AccessToken = oauth2AccessToken;
        // Each call goes through setParamsValue, so if the token returns a null token or uid, that
        // key is removed rather than sent.
        setAccess_token(oauth2AccessToken.getToken());
        // The expiry is turned into its decimal string form; for example, 1700000000000 is sent as
        // "1700000000000".
        setExpirationTime(String.valueOf(oauth2AccessToken.getExpiresTime()));
        setType_uid(oauth2AccessToken.getUid());
    }

    private void setParamsValue(String key, String value) {
        // Shared by every String setter. Null means remove, so a setter can undo itself. Any other
        // value, "" included, is put and replaces an earlier value under that key.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    private void setFileParamsValue(String key, File value) throws FileNotFoundException {
        // Same null-means-remove rule for files. The non-null branch is where RequestParams.put
        // can throw FileNotFoundException.
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

}
