/*
 * Binds comment items to rows that show the commenter's avatar, name, time and text, with a reply
 * prefix when the comment answers another one. The list, image loader, options, click listener and
 * getItem come from BaseInterativeAdapter. getView first clears all four fields and then fills
 * only the ones whose data is present, so a recycled row never shows the previous comment's data.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.ReplyCommentBasic;
import com.norrebex.android.Bean.User;
import com.norrebex.android.R;
import com.norrebex.android.Utils.GetTimeUtil;

import java.util.ArrayList;

public class InteractiveDetailsAdapter extends BaseInterativeAdapter {
    private static final String TAG = "InteractiveDetailsAdapter";

    public InteractiveDetailsAdapter(Activity context, ArrayList<CommentsItem> list) {
        super(context, list);
    }

    /**
     * Returns the adapter's live list, so changes made through it affect the rows.
     */
    public ArrayList<CommentsItem> getList() {
        return list;
    }

    public void setList(ArrayList<CommentsItem> list) {
        // Only swaps the reference; the rows show the new list after notifyDataSetChanged is
        // called.
        this.list = list;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        CommentsItem item = getItem(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_interactive_share, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This reset has to come before the fills below, because each fill is skipped when its
        // value is empty.
        loader.displayImage(null, holder.interaction_face, faceOptions, animateFirstListener);
        holder.interaction_name.setText("");
        holder.interaction_date.setText("");
        holder.interaction_content.setText("");
        User user = item.getUser();
        if (user != null) {
            // An empty avatar URL skips displayImage, so the row keeps the default avatar. The
            // name, date and content fields stay cleared the same way when their values are empty.
            if (!TextUtils.isEmpty(user.getFace())) {
                loader.displayImage(user.getFace(), holder.interaction_face, faceOptions, animateFirstListener);
            }
            String uname = user.getUname();
            if (!TextUtils.isEmpty(uname)) {
                holder.interaction_name.setText(uname);
            }
        }

        String ctime = item.getCtime();
        if (!TextUtils.isEmpty(ctime)) {
            // ctime must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            holder.interaction_date.setText(GetTimeUtil.getTime(Integer.valueOf(ctime)));
        }

        String fromHtml = null;
        ReplyCommentBasic reply_comment = item.getReply_comment();//被回复的评论
        // A reply needs both the replied-to user's name and this comment's content: name "u1" with
        // content "ok" gives "回复 u1 : ok". If either is empty, fromHtml stays null and the content
        // field stays blank, even when content exists.
        if (reply_comment != null) {
            User user1 = reply_comment.getUser();
            if (user1 != null) {
                if (!TextUtils.isEmpty(user1.getUname()) && !TextUtils.isEmpty(item.getContent())) {
                    fromHtml = "回复" + " " + user1.getUname() + " : " + item.getContent();
                }
            }
        } else if (!TextUtils.isEmpty(item.getContent())) {
            fromHtml = item.getContent();
        }
        if (!TextUtils.isEmpty(fromHtml)) {
            // Html.fromHtml interprets tags in the text, so markup in content is rendered, not
            // shown literally.
            holder.interaction_content.setText(Html.fromHtml(fromHtml));
        }

        // Passes the comment's user, which can be null when the comment has no user.
        holder.interaction_face.setOnClickListener(new MyOnClickListener(item.getUser()));//点击头像用用户对象
        return convertView;
    }

    /**
     * Looks up all four views once, when the row is inflated.
     */
    class ViewHolder {
        public ImageView interaction_face;
        public TextView interaction_name;
        public TextView interaction_date;
        public TextView interaction_content;

        public ViewHolder(View view) {
            interaction_face = (ImageView) view.findViewById(R.id.interaction_face);
            interaction_name = (TextView) view.findViewById(R.id.interaction_name);
            interaction_date = (TextView) view.findViewById(R.id.interaction_date);
            interaction_content = (TextView) view.findViewById(R.id.interaction_content);
        }
    }
}
