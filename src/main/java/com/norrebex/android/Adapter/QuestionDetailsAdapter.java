/*
 * Binds a list of comments on a question, where each raw list element is converted to a
 * CommentsItem through JsonUtil whenever getItem is called. processItemData fills the author,
 * time, praise state, content and an optional attached app into the recycled Holder. When the
 * comment replies to another comment, the content is prefixed through a format string with the
 * replied user's name. Only the first attached app is shown, and tapping it opens
 * AppDetailsActivity with that app's package name.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Bean.App;
import com.norrebex.android.Bean.AppLocal;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.PraiseListener;
import com.norrebex.android.Bean.Reply_Comment;
import com.norrebex.android.Bean.User;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class QuestionDetailsAdapter extends DefaultBaseAdapter {


    public QuestionDetailsAdapter(Activity activity) {
        super(activity);
    }

    public QuestionDetailsAdapter(Activity activity, ArrayList data_list) {
        super(activity, data_list);
    }

    @Override
    public CommentsItem getItem(int position) {
        // The conversion runs on every call, so processItemData calls this once per bind and
        // reuses the result.
        return JsonUtil.objToBean(super.getItem(position),CommentsItem.class);
    }

    @Override
    protected void processItemData(int position, Holder holder, ViewGroup viewGroup) {
        CommentsItem item = getItem(position);
        User user = item.getUser();
        ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
        holder.person_name.setText(user.getUname());
        // Unlike the cursor adapters, ctime is passed to TimeUtil directly, with no string
        // parsing.
        holder.c_time.setText(TimeUtil.getTime(item.getCtime()));
        String praise_count = item.getPraise();
        if (TextUtils.isEmpty(praise_count)) {//没有赞的情况
            holder.praise_count.setText("");
            holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
            holder.praise_count.setTextColor(res.getColor(android.R.color.black));
            holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
            // Comment praise listeners take the comment id and the author's uid, with the adapter
            // passed twice and the holder between them.
            holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Comment, activity, item.getComment_id(), user.getUid(), this, holder, QuestionDetailsAdapter.this));
        } else {
            if (praise_count.equals("0")) {//没有赞的情况
                holder.praise_count.setText("");
                holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                holder.praise_count.setTextColor(res.getColor(android.R.color.black));
                holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
                holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Comment, activity, item.getComment_id(), user.getUid(), QuestionDetailsAdapter.this, holder, QuestionDetailsAdapter.this));
            } else {
                holder.praise_count.setText(praise_count);
                int is_praised = item.getIs_praise();
                // Only a non-zero count with is_praise == 1 uses the selected style, and its
                // listener is built without the author's uid.
                if (is_praised == 1) {
//                    取消赞
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_select);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.white));
                    holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_select);
                    holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Comment, activity, item.getComment_id(), holder, QuestionDetailsAdapter.this, QuestionDetailsAdapter.this));
                } else {
//                    点赞
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.black));
                    holder.do_praise_layout.setBackgroundResource(R.drawable.comment_praise_bg_normal);
                    holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener.PraiseType.Comment, activity, item.getComment_id(), user.getUid(), QuestionDetailsAdapter.this, holder, QuestionDetailsAdapter.this));
                }
            }
        }


        Reply_Comment reply_comment = item.getReply_comment();
        String main_content;
        // With no reply the raw content is shown; with a reply, the format resource combines the
        // replied user's name and this comment's content.
        if (reply_comment == null) {
            main_content = item.getContent();
        } else {
            User replied_user = reply_comment.getUser();
            main_content = String.format(res.getString(R.string.comment_user_main_content), replied_user.getUname(), item.getContent());
        }
        // An empty text clears the previous row's text in a recycled view.
        if (!TextUtils.isEmpty(main_content)) {
            holder.main_content.setText(main_content);
        } else {
            holder.main_content.setText("");
        }
        // A null or empty apps list hides the app row; otherwise only the first element is
        // converted to App and shown.
        ArrayList apps = item.getApps();
        if (apps != null && !apps.isEmpty()) {
            holder.reply_app_layout.setVisibility(View.VISIBLE);
            // Declared final so the click listener in the remote branch can capture it.
            final App app = JsonUtil.objToBean(apps.get(0), App.class);
            // A local app takes its icon drawable and name from getAppLocalInfo, while any other
            // app loads its icon from a URL; both open the same details screen keyed by package
            // name.
            if (app.isLocalApp()) {
                final AppLocal appLocal = ShareInApplication.getAppLocalInfo(app);
                holder.app_icon.setImageDrawable(appLocal.getLoca_icon());
                holder.app_name.setText(appLocal.getTrack_name());
                holder.reply_app_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AppDetailsActivity.class);
                        intent.putExtra("package_name", appLocal.getPackage_name());
                        activity.startActivity(intent);
                    }
                });
            } else {
                ShareInApplication.loadAppIcon(holder.app_icon, app.getIcon_url());
                holder.app_name.setText(app.getTrack_name());
                holder.reply_app_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, AppDetailsActivity.class);
                        intent.putExtra("package_name", app.getPackage_name());
                        activity.startActivity(intent);
                    }
                });
            }
        } else {
            holder.reply_app_layout.setVisibility(View.GONE);
        }
        // The avatar opens the comment author's profile, the same user whose face and name were
        // bound above.
        holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity, item.getUser().getUid()));
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_question_details;
    }


}
