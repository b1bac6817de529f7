/*
 * Binds discussion posts about an app into rows showing the author, time, text, a praise button, a
 * comment count and a short inline preview of comments. Each element is converted to
 * AppDiscussionItem. Its praise string and is_praise flag pick both the heart look and the
 * PraiseListener variant the praise button gets. The nested comments response fills a container
 * with up to two formatted comments and a link to the rest. Tapping the comment button checks the
 * stored user status and either shows the anonymous prompt or opens ReplyWeiboActivity with the
 * post converted to WeiboDetails.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Bean.AppDiscussionItem;
import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.BaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.PraiseListener;
import com.norrebex.android.Bean.Reply_Comment;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.TimeUtil;

import java.util.ArrayList;

public class AppDetailsAdapter extends DefaultBaseAdapter {

    public AppDetailsAdapter(Activity activity) {
        super(activity);
    }

    public AppDetailsAdapter(Activity activity, ArrayList< Object > list) {
        super(activity, list);
    }

    @Override protected int getItemLayoutResId() {
        return R.layout.item_app_detaisl_discussion;
    }

    @Override public AppDiscussionItem getItem(int position) {
        return JsonUtil.objToBean(super.getItem(position), AppDiscussionItem.class);
    }

    @Override protected void processItemData(int position, Holder holder, ViewGroup
            parent) {
        final AppDiscussionItem item = getItem(position);
        // The user must be present: its face and name fill the header, and its uid goes to the
        // face listener and the unpraised praise listeners.
        final User user = item.getUser();
        ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
        holder.person_name.setText(user.getUname());

        holder.c_time.setText(TimeUtil.getTime(item.getCtime()));
        holder.main_content.setText(item.getContent());
        // The praise count is kept as a string. Null, empty and "0" all give the unselected heart
        // and a blank count; any other value is shown as text.
        final String praise = item.getPraise();
        if (TextUtils.isEmpty(praise)) {
            holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
            holder.praise_count.setText("");
            holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                  .comment_praise_bg_normal);
            // In this unpraised form the listener gets the post id and the author's uid, and the
            // adapter itself is passed for both callback parameters.
            holder.do_praise_layout.setOnClickListener(new PraiseListener(PraiseListener
                                                                                  .PraiseType.Weibo, activity, this, holder, item
                    .getWeibo_id(), user.getUid(), this));
        } else {
            if (praise.equals("0")) {
                holder.praise_count.setText("");
                holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
                holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                      .comment_praise_bg_normal);
                holder.do_praise_layout.setOnClickListener(new PraiseListener
                                                                   (PraiseListener
                                                                            .PraiseType.Weibo, activity, this, holder, item
                        .getWeibo_id(), user.getUid(), this));

            } else {
                // is_praise == 1 selects the praised look: a selected heart and white count text
                // on the selected background. In this branch the listener is built without the
                // author's uid.
                if (item.getIs_praise() == 1) {
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_select2);
                    holder.praise_count.setTextColor(res.getColor(android.R.color.white));
                    holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                          .comment_praise_bg_select);
                    holder.do_praise_layout.setOnClickListener(new PraiseListener
                                                                       (PraiseListener
                                                                                .PraiseType.Weibo, activity, this,
                                                                        holder,
                                                                        item.getWeibo_id()
                            , this));
                } else {
                    holder.praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);
                    holder.praise_count.setTextColor(res.getColor(R.color.color_b2));
                    holder.do_praise_layout.setBackgroundResource(R.drawable
                                                                          .comment_praise_bg_normal);
                    holder.do_praise_layout.setOnClickListener(new PraiseListener
                                                                       (PraiseListener
                                                                                .PraiseType.Weibo, activity, this, holder, item
                            .getWeibo_id(), user.getUid(), this));
                }
                // Set after either branch, so a count such as "12" is shown whether or not
                // is_praise is 1.
                holder.praise_count.setText(praise);
            }
        }

        String commentNum = item.getComment();
        // Cleared on every bind before any child is added, so a recycled row never keeps comment
        // views built for another post.
        holder.appdetails_item_comments_group.removeAllViews();
        // A null, empty or "0" comment count skips the preview and hides the count while keeping
        // its space, since INVISIBLE views still take part in layout.
        if (!TextUtils.isEmpty(commentNum) && !commentNum.equals("0")) {
            holder.comment_count.setVisibility(View.VISIBLE);
            holder.comment_count.setText(commentNum);

            BaseResp comments = item.getComments();
            // Only a response code of 200 builds the preview; any other code hides the whole
            // comment container.
            if (comments.getCode() == 200) {
                holder.appdetails_item_comments_group.setVisibility(View.VISIBLE);

                ArrayListBaseResp arrayListBaseResp = JsonUtil.objToBean(comments.getData(),
                        ArrayListBaseResp.class);
                ArrayList< Object > commentslist = arrayListBaseResp.getList();
                // Only the first three list entries are visited: index 0 and 1 become comment
                // lines, index 2 becomes the summary row, and then the loop breaks. With five
                // comments and a count of "5" this adds two comment lines, a divider and "查看所有5条评论
                // >". The number comes from the count field, not the list size. With one comment
                // only one line is added and no summary appears.
                for (int i = 0; i < commentslist.size(); i++) {
                    TextView textView = new TextView(activity);
                    ViewGroup.LayoutParams textParams = new ViewGroup.LayoutParams(ViewGroup
                            .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setLayoutParams(textParams);
                    // The padding is in pixels and the text size in scaled pixels, the default
                    // units of these two setters.
                    textView.setPadding(12, 12, 12, 12);
                    textView.setTextSize(14);
                    if (i < 2) {//只显示前两条评论，第三条位置显示"查看所有评论"
                        CommentsItem commentsItem = JsonUtil.objToBean(commentslist.get(i),
                                CommentsItem.class);
                        User u = commentsItem.getUser();
                        Reply_Comment replyComment = commentsItem.getReply_comment();

                        String msg;
                        // A comment that replies to another renders as the author, the reply word,
                        // the replied-to user's name and the content. Otherwise it renders as the
                        // author then the content. Names and text get two different colors through
                        // HTML font tags.
                        if (replyComment != null) {
                            msg = "<font color=\"#1cd0e1\">" + u.getUname() + "</font>" +
                                    "<font color=\"#707070\"> 回复 " + "</font>" +
                                    "</font><font color=\"#1cd0e1\">" + replyComment.getUser()
                                    .getUname() + " : </font>" +
                                    "</font><font color=\"#707070\">" + commentsItem
                                    .getContent() + "</font>";
                        } else {
                            msg = "<font color=\"#1cd0e1\">" + u.getUname() + " : </font>" +
                                    "<font color=\"#707070\">" + commentsItem
                                    .getContent() +
                                    "</font>";

                        }
                        textView.setText(Html.fromHtml(msg));
                        holder.appdetails_item_comments_group.addView(textView);
                    } else if (i == 2) {
                        // The divider is a one-pixel-high view with 8-pixel side margins, added
                        // just above the summary text.
                        View lineView = new View(activity);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout
                                .LayoutParams
                                (ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        int line_margin = 8;
                        layoutParams.setMargins(line_margin, 0, line_margin, 0);
                        lineView.setLayoutParams(layoutParams);
                        lineView.setBackgroundColor(res.getColor(R.color.color_db));
                        holder.appdetails_item_comments_group.addView(lineView);

                        textView.setText("查看所有" + commentNum + "条评论 >");
                        textView.setTextColor(res.getColor(R.color.color_70));
                        textView.setGravity(Gravity.CENTER);
                        holder.appdetails_item_comments_group.addView(textView);
                        break;
                    }
                }
            } else {
                holder.appdetails_item_comments_group.setVisibility(View.GONE);
            }
        } else {
            holder.comment_count.setText("");
            holder.comment_count.setVisibility(View.INVISIBLE);
        }

        // The face click listener is made by the holder for the author's uid.
        holder.person_face.setOnClickListener(holder.getPersonFaceListener(activity, user
                .getUid()));


        holder.do_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Statuses other than ANONYMOUS and VIP fall through the switch, and the tap does
                // nothing.
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        MaterialDialogUtils.getAnonymousDialog(activity).show();
                        break;
                    case VIP:
                        Intent intent = new Intent(activity, ReplyWeiboActivity.class);
                        // The reply screen receives the post id and a WeiboDetails filled from
                        // this discussion item through AppDiscussionItem2WeiboDetails.
                        intent.putExtra("weibo_id", item.getWeibo_id());
                        WeiboDetails weiboDetails = new WeiboDetails();
                        weiboDetails.AppDiscussionItem2WeiboDetails(item);
                        intent.putExtra("WeiboDetails", weiboDetails);
                        activity.startActivity(intent);
                        break;
                }

            }
        });

    }


}
