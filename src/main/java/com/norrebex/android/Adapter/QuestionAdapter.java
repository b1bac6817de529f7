/*
 * Binds a cursor of questions, turning each row into a QuestionTimeLineItem and filling the
 * author's avatar and name, time, content and comment count into the recycled Holder. The avatar
 * opens the author's profile through the Holder's listener. A comment tap checks the user status:
 * anonymous users get a dialog, VIP users open ReplyQuestionActivity with the question id and a
 * WeiboDetails built from the item.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.norrebex.android.Activity.ReplyQuestionActivity;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.MaterialDialogUtils;
import com.norrebex.android.Util.PrefUtil;
import com.norrebex.android.Util.TimeUtil;

import java.io.Serializable;

public class QuestionAdapter extends BaseCursorAdapter {
    public QuestionAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_question;
    }

    @Override
    protected Object objFromCursor(Cursor cursor) {
        return QuestionTimeLineItem.fromCursor(cursor);
    }

    @Override
    public QuestionTimeLineItem getItem(int position) {
        // Moves the shared mCursor to this row before reading it, leaving the cursor there
        // afterwards.
        mCursor.moveToPosition(position);
        return QuestionTimeLineItem.fromCursor(mCursor);
    }

    @Override
    protected void processItemData(Holder holder, final Context context, Object obj) {
        final QuestionTimeLineItem item = (QuestionTimeLineItem) obj;
        User user = item.getUser();
        ShareInApplication.loadPersonFace(holder.person_face, user.getFace());
        holder.person_name.setText(user.getUname());
        // ctime is parsed from a string; an empty or non-numeric value throws and stops the bind.
        holder.c_time.setText(TimeUtil.getTime(Integer.parseInt(item.getCtime())));
        holder.main_content.setText(item.getContent());
        String comment_count = item.getComment();
        // Empty and "0" both clear the text, so a reused row does not show an earlier count.
        if (TextUtils.isEmpty(comment_count)) {
            holder.comment_count.setText("");
        } else {
            if (comment_count.equals("0")) {
                holder.comment_count.setText("");
            } else {
                holder.comment_count.setText(comment_count);
            }
        }
        holder.person_face.setOnClickListener(holder.getPersonFaceListener(context, user.getUid()));
        holder.do_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses other than ANONYMOUS and VIP fall through with no action; the dialog
                // needs mContext to be an Activity.
                switch (PrefUtil.getUserStatus()) {
                    case ANONYMOUS:
                        MaterialDialogUtils.getAnonymousDialog((Activity) mContext).show();
                        break;
                    case VIP:
                        Intent intent = new Intent(context, ReplyQuestionActivity.class);
                        intent.putExtra("question_id", item.getQuestion_id());
                        // The question is converted into the same WeiboDetails type the timeline
                        // uses, so ReplyQuestionActivity receives it under the "WeiboDetails" key.
                        WeiboDetails weiboDetails = new WeiboDetails();
                        weiboDetails.QuestionTimeLineItem2WeiboDetails(item);
                        intent.putExtra("WeiboDetails", (Serializable) weiboDetails);
                        context.startActivity(intent);
                        break;
                }
            }
        });

    }


}
