/*
 * Small working replacement of the astickyheader library's
 * dev.dworks.libs.astickyheader.SimpleSectionedListAdapter (not served by any public registry).
 * Wraps a list adapter and inserts a header row before the item at each section's first position;
 * the header row is the given layout with the section title in the given TextView. Header rows are
 * not enabled (not clickable); the wrapped adapter's changes show through.
 */
package dev.dworks.libs.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

public class SimpleSectionedListAdapter extends BaseAdapter {

    private final BaseAdapter mBaseAdapter;
    private final LayoutInflater mInflater;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    /** The sections sorted by first position, each with its row index in this adapter. */
    private Section[] mSections = new Section[0];

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId,
                                      int textResourceId) {
        mBaseAdapter = baseAdapter;
        mInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setSections(Section[] sections) {
        Section[] sorted = sections.clone();
        Arrays.sort(sorted, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition - b.firstPosition;
            }
        });
        for (int i = 0; i < sorted.length; i++) {
            sorted[i].sectionedPosition = sorted[i].firstPosition + i;
        }
        mSections = sorted;
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section section : mSections) {
            if (section.sectionedPosition == position) {
                return section;
            }
        }
        return null;
    }

    /** The wrapped adapter's position of a row, or -1 for a header row. */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (sectionAt(sectionedPosition) != null) {
            return -1;
        }
        int offset = 0;
        for (Section section : mSections) {
            if (section.sectionedPosition > sectionedPosition) {
                break;
            }
            offset++;
        }
        return sectionedPosition - offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return sectionAt(position) != null;
    }

    @Override
    public int getCount() {
        return mBaseAdapter.getCount() + mSections.length;
    }

    @Override
    public Object getItem(int position) {
        Section section = sectionAt(position);
        return section != null ? section : mBaseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        Section section = sectionAt(position);
        return section != null ? Integer.MAX_VALUE - section.sectionedPosition
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mBaseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? getViewTypeCount() - 1
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeaderPosition(position)
                && mBaseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return mBaseAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sectionAt(position);
        if (section == null) {
            return mBaseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView : mInflater.inflate(mSectionResourceId, parent, false);
        TextView text = (TextView) view.findViewById(mTextResourceId);
        if (text != null) {
            text.setText(section.title);
        }
        return view;
    }
}
