/*
 * Binds question comments to list rows and lets one comment be swapped in place after it changes.
 * Each row shows the author's avatar and name, a relative time, a praise button styled by whether
 * the viewer praised it, the praise count, and the comment text, prefixed with the replied-to
 * user's name for replies. If the comment carries apps, the row also shows the first app's icon
 * and name. The list, image loader and image options are inherited from BaseInterativeAdapter, and
 * both setList and replaceItem act on that list. Views are recycled through a ViewHolder stored as
 * each row's tag.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.ReplyCommentBasic;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.R;
import com.norrebex.android.Utils.GetTimeUtil;
import com.norrebex.android.Utils.JsonUtils;

import java.util.ArrayList;

/**
 * 提问
 */
public class InteractiveQuestionAdapter extends BaseInterativeAdapter {

    private static final String TAG = "InteractiveQuestionAdapter";
    private static final String UNPRAISE_DIALOG_MSG = "是否取消赞？";
    private static final String DIALOG_TITLE = "提示";


    public InteractiveQuestionAdapter(Activity context, ArrayList<CommentsItem> list) {
        super(context, list);
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller must refresh the
     * view afterwards.
     */
    public void setList(ArrayList<CommentsItem> list){
        this.list=list;

    }

    /**
     * Replaces the first row whose comment_id and question_id both equal those of commentsItem,
     * for example a copy carrying a new praise count. A null item, null list or empty list does
     * nothing.
     */
    public void replaceItem(final CommentsItem commentsItem) {
        if (commentsItem != null) {
            if (list != null) {
                if (!list.isEmpty()) {
                    // The search and replacement run in doInBackground on a worker thread; only
                    // onPostExecute, which runs on the UI thread, redraws the list.
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Object... params) {
                            for (CommentsItem item : getList()) {
                                if (item.getComment_id().equals(commentsItem.getComment_id()) &&
                                        item.getQuestion_id().equals(commentsItem.getQuestion_id())) {
                                    // indexOf finds the match's position by equals, and set then
                                    // replaces it, leaving the list's size and order unchanged.
                                    int position = getList().indexOf(item);
                                    getList().set(position, commentsItem);
                                    return true;
                                }

                            }
                            return false;
                        }

                        @Override
                        protected void onPostExecute(Boolean aBoolean) {
                            super.onPostExecute(aBoolean);
                            // Redraws only when a match was replaced, so an unknown comment
                            // triggers no refresh.
                            if(aBoolean){
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }

    public ArrayList<CommentsItem> getList(){
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final CommentsItem item = getItem(position);
        // Logs the whole item as JSON on every bind.
        Log.i(TAG, JsonUtils.BeanToJson(item));

        // On first use a row inflates its layout and caches its views in a ViewHolder kept as the
        // tag; recycled rows reuse that holder.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_interactive_question,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        User user = item.getUser();
        Log.i(TAG, "item.getUser()---------->>" + JsonUtils.BeanToJson(user));

        // Every branch sets both the avatar and the name, so a recycled row never keeps the
        // previous author.
        if(user!=null){
            //加载头像
            if(!TextUtils.isEmpty(user.getFace())){
                loader.displayImage(user.getFace(),holder.interaction_face,faceOptions,animateFirstListener);
            }else{
                loader.displayImage(null,holder.interaction_face,faceOptions,animateFirstListener);
            }
            //加载人的名字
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
            // ctime is parsed with Integer.parseInt before formatting, which throws
            // NumberFormatException for text that is not a plain integer, such as one with
            // surrounding spaces.
            holder.interaction_date.setText(GetTimeUtil.getTime(Integer.parseInt(item.getCtime())));
        }else{
            holder.interaction_date.setText("");
        }

        //设置是否发过赞的效果
        int is_praise = item.getIs_praise();
        // is_praise 1 selects the filled heart, white count and selected background, and 0 selects
        // the normal set. Any other value changes none of the three, so a recycled row keeps the
        // previous row's style.
        if(is_praise==1){
            //赞过
            holder.interaction_praise_icon.setImageResource(R.drawable.appdetail_heart_select2);

            holder.interaction_praise_count.setTextColor(context.getResources().getColor(R.color.white));

            holder.interaction_praise_parents.setBackgroundResource(R.drawable.comments_button_select);

        }else if(is_praise==0){
            //未赞过
            holder.interaction_praise_icon.setImageResource(R.drawable.appdetail_heart_normal2);

            holder.interaction_praise_count.setTextColor(context.getResources().getColor(R.color.color_b2));

            holder.interaction_praise_parents.setBackgroundResource(R.drawable.comments_button_normal);

        }

        //设置赞的数量
        String praise = item.getPraise();
        // The count is hidden for an empty value or the exact string "0"; "12" is shown as 12.
        if(!TextUtils.isEmpty(praise)){
            if(praise.equals("0")){
                holder.interaction_praise_count.setVisibility(View.GONE);
            }else{
                holder.interaction_praise_count.setVisibility(View.VISIBLE);
                holder.interaction_praise_count.setText(praise);
            }
        }else{
            holder.interaction_praise_count.setVisibility(View.GONE);
        }

        //展示回复内容
        String comment_content = null;
        ReplyCommentBasic reply_comment = item.getReply_comment();
        if(reply_comment!=null){
            // A reply is shown as "回复 name : content"; if the replied-to user or either text is
            // missing, the row's content is cleared.
            if(reply_comment.getUser()!=null&&!TextUtils.isEmpty(reply_comment.getUser().getUname())&&!TextUtils.isEmpty(item.getContent())){
                comment_content="回复 "+reply_comment.getUser().getUname()+" : "+item.getContent();
            }
        }else{
            if(!TextUtils.isEmpty(item.getContent())){
                comment_content=item.getContent();
            }
        }

        if(!TextUtils.isEmpty(comment_content)){
            // Content is parsed as HTML, so tags in the comment text are rendered rather than
            // shown literally.
            // 15 is the combined auto-link mask for web URLs, email, phone numbers and map
            // addresses.
            holder.interaction_content.setAutoLinkMask(15);
            holder.interaction_content.setText(Html.fromHtml(comment_content));
            holder.interaction_content.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            holder.interaction_content.setText("");
        }

        //加载app图标和名字
        ArrayList<AppDetails> apps = item.getApps();
        // A null or empty apps list hides the app strip; otherwise only the first app is shown.
        if(apps==null||apps.size()==0){
            //没有app的评论
            holder.interaction_app_layout.setVisibility(View.GONE);
        }else{
            final AppDetails appDetails = apps.get(0);
            // The icon and name are set only when non-empty, so an empty value leaves whatever the
            // recycled row held; a null first entry leaves the strip's visibility as it was.
            if(appDetails!=null){
                if(!TextUtils.isEmpty(appDetails.getIcon_url())){
                    loader.displayImage(appDetails.getIcon_url(),holder.interaction_app_icon,iconOptions,animateFirstListener);
                }
                if(!TextUtils.isEmpty(appDetails.getTrack_name())){
                    holder.interaction_app_name.setText(appDetails.getTrack_name());
                }
                holder.interaction_app_layout.setVisibility(View.VISIBLE);
                holder.interaction_app_layout.setOnClickListener(new MyOnClickListener(appDetails));
            }
        }

        // Listeners are rebuilt on each bind so they carry this row's user, app and item rather
        // than those of the recycled row. The avatar listener receives the user even when it is
        // null.
        holder.interaction_face.setOnClickListener(new MyOnClickListener(item.getUser()));

        holder.interaction_praise_parents.setOnClickListener(new MyOnClickListener(item));

        return convertView;
    }

    /**
     * Caches the row's child views, which are looked up by id once when the row is inflated.
     */
    class ViewHolder{
        public ImageView interaction_face;
        public TextView interaction_name;
        public TextView interaction_date;
        public TextView interaction_content;
        public LinearLayout interaction_app_layout;
        public ImageView interaction_app_icon;
        public TextView interaction_app_name;

        public ImageView interaction_praise_icon;
        public LinearLayout interaction_praise_parents;
        public TextView interaction_praise_count;

        public ViewHolder(View view){
            interaction_face= (ImageView) view.findViewById(R.id.interaction_face);
            interaction_name= (TextView) view.findViewById(R.id.interaction_name);
            interaction_date= (TextView) view.findViewById(R.id.interaction_date);
            interaction_content= (TextView) view.findViewById(R.id.interaction_content);
            interaction_app_layout= (LinearLayout) view.findViewById(R.id.interaction_app_layout);
            interaction_app_icon= (ImageView) view.findViewById(R.id.interaction_app_icon);
            interaction_app_name= (TextView) view.findViewById(R.id.interaction_app_name);

            interaction_praise_icon= (ImageView) view.findViewById(R.id.interaction_praise_icon);
            interaction_praise_parents= (LinearLayout) view.findViewById(R.id.interaction_praise_parents);
            interaction_praise_count= (TextView) view.findViewById(R.id.interaction_praise_count);
        }
    }
}
