/*
 * Binds share comments to list rows that show the avatar, name, relative time and comment text.
 * Replies get the same prefix rule as in the question list, but these rows have no praise or app
 * views. Rows are recycled through a ViewHolder kept as the view tag, and the list, loader and
 * image options are inherited from BaseInterativeAdapter.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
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
import com.norrebex.android.Utils.JsonUtils;

import java.util.ArrayList;

/**
 * 分享
 */
public class InteractiveShareAdapter extends BaseInterativeAdapter{

    private static final String TAG = "InteractiveShareAdapter";

    public InteractiveShareAdapter(Activity context, ArrayList<CommentsItem> list) {
        super(context, list);
    }

    public ArrayList<CommentsItem> getList(){
        Log.i(TAG, "getList()----->>");
        return list;
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged.
     */
    public void setList(ArrayList<CommentsItem> list){
        this.list=list;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final CommentsItem item = getItem(position);
        Log.i(TAG, JsonUtils.BeanToJson(item));

        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_interactive_share,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        //加载用户头像和名字
        User user = item.getUser();
        // Both branches set the avatar and the name, so a recycled row never keeps the last
        // author.
        if(user!=null){
            if(!TextUtils.isEmpty(user.getFace())){
                loader.displayImage(user.getFace(),holder.interaction_face,faceOptions,animateFirstListener);
            }else{
                loader.displayImage(null,holder.interaction_face,faceOptions,animateFirstListener);
            }

            if(!TextUtils.isEmpty(user.getUname())){
                holder.interaction_name.setText(user.getUname());
            }else{
                holder.interaction_name.setText("");
            }
        }else{
            loader.displayImage(null,holder.interaction_face,faceOptions,animateFirstListener);
            holder.interaction_name.setText("");
        }

        //加载时间
        if(!TextUtils.isEmpty(item.getCtime())){
            // ctime is trimmed before Integer.parseInt, so " 1500 " parses as 1500; text that is
            // not an integer still throws NumberFormatException.
            holder.interaction_date.setText(GetTimeUtil.getTime(Integer.parseInt(item.getCtime().trim())));
        }else{
            holder.interaction_date.setText("");
        }

        //展示回复内容
        String comment_content = null;
        ReplyCommentBasic reply_comment = item.getReply_comment();
        // A reply becomes "回复 name : content" only when the replied-to user, that user's name and
        // the content are all present. A reply missing any of them, or a plain comment with empty
        // content, leaves comment_content null, and the view is cleared.
        if(reply_comment!=null){
            if(reply_comment.getUser()!=null&&!TextUtils.isEmpty(reply_comment.getUser().getUname())&&!TextUtils.isEmpty(item.getContent())){
                comment_content="回复 "+reply_comment.getUser().getUname()+" : "+item.getContent();
            }

        }else{
            if(!TextUtils.isEmpty(item.getContent())){
                comment_content=item.getContent();
            }
        }

        if(!TextUtils.isEmpty(comment_content)){
            holder.interaction_content.setAutoLinkMask(15);
            // The text is set as plain text here, so any HTML tags show literally. The auto-link
            // mask turns URLs, email addresses, phone numbers and map addresses into links that
            // LinkMovementMethod makes clickable.
            holder.interaction_content.setText(comment_content);
            holder.interaction_content.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            holder.interaction_content.setText("");
        }

        // The listener is rebuilt on each bind so it carries this row's user, which may be null.
        holder.interaction_face.setOnClickListener(new MyOnClickListener(item.getUser()));

        return convertView;
    }

    /**
     * Caches the four child views, which are looked up once when the row is inflated.
     */
    class ViewHolder{
        public ImageView interaction_face;
        public TextView interaction_name;
        public TextView interaction_date;
        public TextView interaction_content;

        public ViewHolder(View view){
            interaction_face= (ImageView) view.findViewById(R.id.interaction_face);
            interaction_name= (TextView) view.findViewById(R.id.interaction_name);
            interaction_date= (TextView) view.findViewById(R.id.interaction_date);
            interaction_content= (TextView) view.findViewById(R.id.interaction_content);
        }
    }
}
