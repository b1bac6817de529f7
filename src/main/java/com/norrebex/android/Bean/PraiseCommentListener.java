/*
 * Click listener that holds a context, a comment id, an optional comment uid, a view holder and a
 * PraiseWeiboInterface callback, all supplied at construction. The two constructors differ only in
 * the uid: the shorter one leaves comment_uid null. Fields are package-private, so other classes
 * in this package can read or change them after construction.
 */
package com.norrebex.android.Bean;

import android.content.Context;
import android.view.View;

import com.norrebex.android.Adapter.Holder;
import com.norrebex.android.Interface.PraiseWeiboInterface;

public class PraiseCommentListener implements View.OnClickListener {

    Context context;
    String comment_id;
    Holder holder;
    String comment_uid;

    PraiseWeiboInterface praiseWeiboInterface;

    public PraiseCommentListener(Context context, String comment_id,
                                 PraiseWeiboInterface praiseWeiboInterface, Holder holder) {
        super();
        this.context = context;
        this.comment_id = comment_id;

        this.praiseWeiboInterface = praiseWeiboInterface;
        this.holder = holder;

    }

    public PraiseCommentListener(Context context, String comment_id,
                                 String comment_uid, PraiseWeiboInterface praiseWeiboInterface,
                                 Holder holder) {
        super();
        this.context = context;
        this.comment_id = comment_id;
        this.comment_uid = comment_uid;
        this.praiseWeiboInterface = praiseWeiboInterface;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }

}
