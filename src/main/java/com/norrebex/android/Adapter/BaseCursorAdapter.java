/*
 * Abstract base for list adapters fed by a database cursor, giving them Holder-based row handling
 * and default praise and user-status callbacks. newView inflates the subclass layout and stores a
 * Holder in the view's tag. bindView reads that Holder back and asks objFromCursor to turn the
 * current row into an object; when it is not null, it passes both to processItemData. Subclasses
 * supply the layout id, the row conversion and the binding.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.Interface.PraiseWeiboInterface;
import com.norrebex.android.Interface.UserStatusInterface;
import com.norrebex.android.Util.MaterialDialogUtils;

public abstract class BaseCursorAdapter extends CursorAdapter implements
        PraiseWeiboInterface,
        UserStatusInterface {
    protected Context context;
    protected Resources res;

    private LayoutInflater inflater;

    public BaseCursorAdapter(Context context) {
        // Starts with no cursor and without auto-requery, so a cursor has to be supplied later
        // before any rows appear.
        super(context, null, false);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.res = context.getResources();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(getItemLayoutResId(), null);
        Holder holder = new Holder(view);
        // The tag is what bindView reads back through Holder.getHolder, so a view must come from
        // newView before it is bound.
        view.setTag(holder);
        return view;
    }

    protected abstract int getItemLayoutResId();

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (cursor != null) {
            Holder holder = Holder.getHolder(view);
            Object obj = objFromCursor(cursor);
            // A null result from objFromCursor leaves the reused view as it was last bound.
            if (obj != null) processItemData(holder, context,
                                             obj);
        }
    }

    @Override public void beforePraise() {

    }

    @Override public void afterPraiseWeiboSuccess(String weibo_id, String weibo_uid) {

    }

    @Override public void afterPraiseCommentSuccess(String comment_id, String
            comment_uid) {

    }

    @Override public void afterUnPraiseWeiboSuccess(String weibo_id) {

    }

    @Override public void afterUnPraiseCommentSuccess(String comment_id) {

    }

    @Override public void finishPraise() {

    }

    /**
     * Swaps the heart icon for a progress wheel while a praise request runs; finishPraise(Holder)
     * reverses both.
     */
    @Override public void beforePraise(Holder holder) {
        holder.praise_icon.setVisibility(View.INVISIBLE);
        holder.progressWheel.setVisibility(View.VISIBLE);
    }

    @Override public void finishPraise(Holder holder) {
        holder.praise_icon.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.INVISIBLE);
    }

    @Override public void vip() {

    }

    @Override public void anonymous() {
        // Casts the adapter's own context, so the adapter must be built with an Activity or this
        // throws ClassCastException.
        MaterialDialogUtils.getAnonymousDialog(((Activity) mContext))
                .show();
    }

    protected abstract void processItemData(Holder holder, Context
                                                    context, Object
                                                    cursorObj);

    protected abstract Object objFromCursor(Cursor cursor);


}
