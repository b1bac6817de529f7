/*
 * Lists questions from the question timeline and opens a question's details screen when its row is
 * tapped, passing that question's id.
 */
package com.norrebex.android.Fragment;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.QuestionDetailsActivity;
import com.norrebex.android.Adapter.QuestionAdapter;
import com.norrebex.android.Dao.BaseDataHelper;
import com.norrebex.android.Dao.QuestionHelper;
import com.norrebex.android.R;
import com.norrebex.android.Vendor.ShareInApi;

public class QuestionFragment extends CursorListFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_question;
    }

    @Override
    protected void ItemOnClick(int position) {
        Intent intent = new Intent(activity, QuestionDetailsActivity.class);
        // Reads the tapped row through the narrowed getAdapter, so the id comes straight from the
        // QuestionAdapter item.
        intent.putExtra("question_id", getAdapter().getItem(position).getQuestion_id());
        startActivity(intent);
    }

    @Override
    protected String getUrl() {
        return ShareInApi.STATUSES_QUESTION_TIMELINE;
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new QuestionAdapter(activity);
    }

    @Override
    protected BaseDataHelper newHelper() {
        return new QuestionHelper(activity);
    }

    @Override
    public QuestionAdapter getAdapter() {
        // This cast holds only if the base class keeps the adapter returned by newAdapter.
        return (QuestionAdapter) super.getAdapter();
    }
}
