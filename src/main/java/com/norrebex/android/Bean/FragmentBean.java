package com.norrebex.android.Bean;

import com.norrebex.android.Fragment.BaseFragment;

/**
 * One page of a tabbed screen: its fragment and either a tab title or a pair of tab icons.
 */
public class FragmentBean {
    private BaseFragment fragment;
    private String title;
    private int selectIcon;
    private int normalIcon;

    public FragmentBean(BaseFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public FragmentBean(BaseFragment fragment, int selectIcon, int normalIcon) {
        this.fragment = fragment;
        this.selectIcon = selectIcon;
        this.normalIcon = normalIcon;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }
}
