/*
 * Holds the data for one question's detail screen: the question post, its comment-list response,
 * and responses for popular apps and popular comments. Besides the plain accessors, doComment
 * updates this object in place after a reply is posted. It raises the post's comment count and
 * appends the reply to the comment list. It also adds the first app attached to the reply to the
 * popular apps, unless an app with the same package name is already listed there.
 */
package com.norrebex.android.Bean;

import android.text.TextUtils;

import com.norrebex.android.Util.JsonUtil;

import java.util.ArrayList;

/**
 * 问答详情数据对象
 */
public class QuestionDetailsData extends ObjectResp {
    private WeiboDetails weibo;
    /**
     * Response whose data holds the comment list; doComment rewrites its data as a bare list and
     * forces its code to 200.
     */
    private BaseResp comments;
    private BaseResp popular_apps;
    private BaseResp popular_comments;

    public QuestionDetailsData() {
    }

    public QuestionDetailsData(WeiboDetails weibo, BaseResp comments, BaseResp popular_apps, BaseResp popular_comments) {
        this.weibo = weibo;
        this.comments = comments;
        this.popular_apps = popular_apps;
        this.popular_comments = popular_comments;
    }

    public WeiboDetails getWeibo() {
        return weibo;
    }

    public void setWeibo(WeiboDetails weibo) {
        this.weibo = weibo;
    }

    public BaseResp getComments() {
        return comments;
    }

    public void setComments(BaseResp comments) {
        this.comments = comments;
    }

    public BaseResp getPopular_apps() {
        return popular_apps;
    }

    public void setPopular_apps(BaseResp popular_apps) {
        this.popular_apps = popular_apps;
    }

    public BaseResp getPopular_comments() {
        return popular_comments;
    }

    public void setPopular_comments(BaseResp popular_comments) {
        this.popular_comments = popular_comments;
    }

    // 用于更新数据
    public synchronized void doComment(CommentsItem commentsItem) {

        // 评论数+1
        if (TextUtils.isEmpty(weibo.getComment())) {
            weibo.setComment("1");
        } else {
            // The count is stored as text, so it is parsed, raised by one and written back; for
            // example "4" becomes "5". Text that is not a whole number makes parseInt throw
            // NumberFormatException before the comment list is touched.
            weibo.setComment(String.valueOf(Integer.parseInt(weibo.getComment()) + 1));
        }

        // 评论列表中添加回复评论
        if (comments != null) {
            ArrayList list;
            // A code other than 200 is taken to mean there is no usable list, so any old data is
            // dropped and the list restarts with just this reply.
            if (comments.getCode() != 200) {
                comments.setCode(200);
                list = new ArrayList<Object>();
                list.add(commentsItem);
            } else {
                // The stored data may be a paged wrapper or a bare list, so the wrapper form is
                // tried first and the data is read as a plain list only when that gives null. In
                // the wrapper case the reply is added to the wrapper's list, and that list, not
                // the wrapper, becomes the new data.
                ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(comments.getData(), ArrayListBaseResp.class);
                list = arrayListBaseResp != null ? arrayListBaseResp.getList() : JsonUtil.objToList(comments.getData());
                list.add(commentsItem);
            }
            comments.setData(list);
        } else {
            ArrayList list = new ArrayList<Object>();
            list.add(commentsItem);
            // With no earlier response, a fresh one is built with code 200, message "success" and
            // a one-item list.
            comments = new BaseResp(200, "success", list);
        }

        // 添加推荐版本
        ArrayList apps = commentsItem.getApps();
        // Only the first attached app is used; a reply with no apps leaves popular_apps untouched.
        if (apps != null && !apps.isEmpty()) {
            if (popular_apps == null) {
                popular_apps = new BaseResp();
            }
            popular_apps.setCode(200);
            popular_apps.setMessage("success");
            // Unlike the comment list, popular_apps keeps the wrapper form: its data is converted
            // to an ArrayListBaseResp, given the updated list, and stored back as that wrapper.
            ArrayListBaseResp obj = JsonUtil.objToBean(popular_apps.getData(), ArrayListBaseResp.class);
            if (obj == null) {
                obj = new ArrayListBaseResp();
            }
            ArrayList apps_list = obj.getList();
            if (apps_list == null) {
                apps_list = new ArrayList<Object>();
            }
            App app = JsonUtil.objToBean(apps.get(0), App.class);
            boolean isHasApp = false;
            for (Object apl : apps_list) {
                App app1 = JsonUtil.objToBean(apl, App.class);
                // Apps are matched by package name, so two replies that cite the same package
                // leave a single entry in the list.
                if (app1.getPackage_name().equals(app.getPackage_name())) {
                    isHasApp = true;
                    break;
                }
            }
            if (!isHasApp)
                apps_list.add(apps.get(0));
            obj.setList(apps_list);
            popular_apps.setData(obj);
        }
    }
}
