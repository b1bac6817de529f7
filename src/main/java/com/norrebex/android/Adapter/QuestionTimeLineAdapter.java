/*
 * Backs the question timeline with a database cursor and turns each row into a
 * QuestionTimeLineItem via fromCursor. newView lets the base class create the row view and
 * attaches a Holder to it; bindView then fills that holder from the cursor's current row. getItem,
 * getFirstItem and getLastItem all move the shared mCursor before reading. Any later read that
 * relies on the cursor's position therefore sees the row they left it on.
 */
package com.norrebex.android.Adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.R;
import com.norrebex.android.Utils.GetTimeUtil;

/**
 * 用于提问的时间线的adapter
 */
public class QuestionTimeLineAdapter extends BaseTimeLineAdapter {

    private static final String TAG = "QuestionTimeLineAdapter";


    public QuestionTimeLineAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getContentViewResId() {
        // Layout resource for each timeline row.
        return R.layout.item_question_timeline;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected SelectPublicDataHelper getSelectPublicDataHelper() {
        return null;
    }

    @Override
    public QuestionTimeLineItem getItem(int position) {
        // The result of moveToPosition is not checked, so position must lie between 0 and
        // getCount()-1.
        mCursor.moveToPosition(position);
        return QuestionTimeLineItem.fromCursor(mCursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The Holder is built once here and stored as the tag, so bindView can read it without
        // repeating the id lookups.
        View view = super.newView(context, cursor, parent);
        Holder holder=new Holder(view);
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Log.i(TAG, "cursor--------->>" + cursor.toString());
        Holder holder= (Holder) view.getTag();
        // The face, name, time, content and comment count all come from one fromCursor call on the
        // row the cursor is positioned on.
        if (cursor != null) {
            QuestionTimeLineItem questionTimeLineItem = QuestionTimeLineItem.fromCursor(cursor);

            loader.displayImage(questionTimeLineItem.getUser().getFace(), holder.user_head, userfaceOptions);
            holder.user_name.setText(questionTimeLineItem.getUser().getUname());
            // ctime goes through Integer.parseInt, so it must be a plain integer string.
            holder.cTime.setText(GetTimeUtil.getTime(Integer.parseInt(questionTimeLineItem.getCtime())));
            holder.content.setText(questionTimeLineItem.getContent());
            // The comment count is cleared and hidden when it is empty or "0"; "3" is shown as 3.
            if(TextUtils.isEmpty(questionTimeLineItem.getComment())){
                holder.comment_count.setText("");
                holder.comment_count.setVisibility(View.GONE);
            }else{
                if(questionTimeLineItem.getComment().equals("0")){
                    holder.comment_count.setText("");
                    holder.comment_count.setVisibility(View.GONE);
                }else{
                    holder.comment_count.setVisibility(View.VISIBLE);
                    holder.comment_count.setText(questionTimeLineItem.getComment());
                }

            }

            // Listeners are recreated on each bind so they refer to this row's user and item
            // rather than a recycled row's.
            holder.user_head.setOnClickListener(new MyOnClick(questionTimeLineItem.getUser()));
            holder.comment_parents.setOnClickListener(new MyOnClick(questionTimeLineItem));
        }
    }

    /**
     * Moves the shared cursor to the first row and builds that row's item; an empty cursor has no
     * first row.
     */
    public QuestionTimeLineItem getFirstItem() {
        mCursor.moveToFirst();
        return QuestionTimeLineItem.fromCursor(mCursor);
    }

    public QuestionTimeLineItem getLastItem(){
        mCursor.moveToLast();
        return QuestionTimeLineItem.fromCursor(mCursor);
    }

    /**
     * Returns the view's Holder, creating and tagging one if the view has none.
     */
    private Holder getHolder(View view) {
        Holder holder = (Holder) view.getTag();
        Log.i(TAG, "getHolder---->>" + holder);
        if (holder == null) {
            Log.i(TAG, "holder---null---->>");
            holder = new Holder(view);
            view.setTag(holder);
        }
        return holder;
    }


    /**
     * Holds the child views of one timeline row, each looked up once by id.
     */
    class Holder {
        ImageView user_head;
        TextView user_name;
        TextView cTime;
        TextView content;
        ImageView comment_icon;
        TextView comment_count;
        LinearLayout comment_parents;

        public Holder(View view) {
            user_head = (ImageView) view.findViewById(R.id.user_head);
            user_name = (TextView) view.findViewById(R.id.ques_item_user_name);
            cTime = (TextView) view.findViewById(R.id.ques_item_cTime);
            content = (TextView) view.findViewById(R.id.ques_item_content);
            comment_icon = (ImageView) view.findViewById(R.id.ques_item_comment_icon);
            comment_count = (TextView) view.findViewById(R.id.ques_item_comment_count);
            comment_parents = (LinearLayout) view.findViewById(R.id.ques_item_comment_parents);
        }
    }
}
