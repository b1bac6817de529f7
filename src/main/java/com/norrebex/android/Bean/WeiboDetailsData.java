/*
 * Bundles a post with whether the viewer praised it and two responses carrying the praise list and
 * the comment list. doPraise, doUnPraise and doComment update the post's counters and those lists
 * in place. Code 200 means a response holds a list, and 201 is set when the praise list is
 * emptied. All three methods need weibo to be set.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

public class WeiboDetailsData extends ObjectResp {
    private static final String TAG = "WeiboDetailsData";
    private WeiboDetails weibo;
    /**
     * 是否赞 1是 0否
     */
    private int is_praise;
    private BaseResp praise;
    private BaseResp comments;

    public WeiboDetailsData() {
    }

    public WeiboDetailsData(WeiboDetails weibo, int is_praise, BaseResp praise, BaseResp comments) {
        this.weibo = weibo;
        this.is_praise = is_praise;
        this.praise = praise;
        this.comments = comments;
    }

    public WeiboDetails getWeibo() {
        return weibo;
    }

    public void setWeibo(WeiboDetails weibo) {
        this.weibo = weibo;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public BaseResp getPraise() {
        return praise;
    }

    public void setPraise(BaseResp praise) {
        this.praise = praise;
    }


    public BaseResp getComments() {
        return comments;
    }

    public void setComments(BaseResp comments) {
        this.comments = comments;
    }

    /**
     * Counts above zero grow by one, so "3" becomes "4"; empty, zero or negative counts reset to
     * "1". When the response is missing or not 200, the list restarts with just this user and any
     * old data is dropped. Otherwise JsonUtil.objToList turns the stored data into a list and the
     * user is appended, so praising twice lists the user twice.
     */
    public void doPraise(User user) {
        is_praise = 1;
        if (!TextUtils.isEmpty(weibo.getPraise()) && Integer.parseInt(weibo.getPraise()) > 0) {
            weibo.setPraise(String.valueOf(Integer.parseInt(weibo.getPraise()) + 1));
        } else {
            weibo.setPraise("1");
        }

        if (praise != null) {
            ArrayList lists;
            if (praise.getCode() != 200) {
                praise.setCode(200);
                lists = new ArrayList<>();
                lists.add(user);
            } else {
                lists = JsonUtil.objToList(praise.getData());
                lists.add(user);
            }
            praise.setData(lists);
        } else {
            ArrayList<User> lists = new ArrayList<>();
            lists.add(user);
            praise = new BaseResp(200, "success", lists);
        }
    }

    /**
     * Counts above one drop by one, while "1", zero, empty and negative counts become "0". The
     * first entry whose uid matches is removed. The break must follow the removal, because the
     * for-each would otherwise continue over a modified list. An emptied list sets code 201, so
     * the next doPraise starts a fresh list.
     */
    public void doUnPraise(User user) {
        is_praise = 0;
        if (!TextUtils.isEmpty(weibo.getPraise()) && Integer.parseInt(weibo.getPraise()) > 1) {
            weibo.setPraise(String.valueOf(Integer.parseInt(weibo.getPraise()) - 1));
        } else {
            weibo.setPraise("0");
        }
        if (praise != null) {
            ArrayList lists = JsonUtil.objToList(praise.getData());
            if (lists != null && !lists.isEmpty()) {
                for (Object u : lists) {
                    User tUser = JsonUtil.objToBean(u, User.class);
                    if (tUser.getUid().equals(user.getUid())) {
                        lists.remove(u);
                        if (lists.isEmpty()) {
                            praise.setCode(201);
                        }
                        praise.setData(lists);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Synchronized, unlike the praise methods. An empty count becomes "1"; otherwise it is parsed
     * and raised by one, so "0" becomes "1". The comment list follows the same rebuild-or-append
     * rules as the praise list in doPraise.
     */
    public synchronized void doComment(CommentsItem commentsItem) {
        if (TextUtils.isEmpty(weibo.getComment())) {
            weibo.setComment("1");
        } else {
            weibo.setComment(String.valueOf(Integer.parseInt(weibo.getComment()) + 1));
        }

        if (comments != null) {
            ArrayList lists;
            if (comments.getCode() != 200) {
                comments.setCode(200);
                lists = new ArrayList<>();
                lists.add(commentsItem);
            } else {
                lists = JsonUtil.objToList(comments.getData());
                lists.add(commentsItem);
            }
            comments.setData(lists);
        } else {
            ArrayList<CommentsItem> lists = new ArrayList<>();
            lists.add(commentsItem);
            comments = new BaseResp(200, "success", lists);
        }
    }
}
