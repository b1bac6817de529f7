package com.norrebex.android.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.R;

import java.io.Serializable;
import java.util.List;

/**
 * Base and factory of the tab fragments. A subclass gives its layout (getLayoutResId), finds its
 * views once (initUI) and loads its data in doingLazyLoad, which runs when the fragment's view
 * exists and the user can see the fragment: its page is the current one of its pager, and so is
 * every parent fragment's page.
 */
public abstract class BaseFragment extends Fragment {

    private static final String KEY_TAB_NAME_BEAN = "tab_name_bean";

    public enum FragmentType {
        TimeLine, Msg, Person, AppLibrary
    }

    public enum FragmentName {
        SearchApp, Friend, Public, Question, Special,
        Conversation, Comment, Praise, Mention,
        SearchPerson, NearPerson, RecommendPerson, PopularPerson, ActivePerson,
        AppLocal, AppServer
    }

    /**
     * Which root screen a tab belongs to and which tab it is.
     */
    public static class TabNameBean implements Serializable {
        private FragmentType type;
        private FragmentName name;

        public TabNameBean(FragmentType type, FragmentName name) {
            this.type = type;
            this.name = name;
        }

        public FragmentType getType() {
            return type;
        }

        public FragmentName getName() {
            return name;
        }
    }

    /**
     * Makes the root fragment of a home page: the tab pager of a FragmentType.
     */
    public static RootFragment newInstance(FragmentType type) {
        switch (type) {
            case TimeLine:
                return new TimeLineFragment();
            case Msg:
                return new MsgFragment();
            case Person:
                return new PersonFragment();
            default:
                throw new IllegalArgumentException("no root fragment for " + type);
        }
    }

    /**
     * Makes the fragment of a tab.
     */
    public static BaseFragment newInstance(TabNameBean tabNameBean) {
        BaseFragment fragment;
        switch (tabNameBean.getName()) {
            case SearchApp:
                fragment = new SearchAppFragment();
                break;
            case Friend:
                fragment = new FriendFragment();
                break;
            case Public:
                fragment = new PublicFragment();
                break;
            case Question:
                fragment = new QuestionFragment();
                break;
            case Special:
                fragment = new SpecialFragment();
                break;
            case Conversation:
                fragment = new ConversationFragment();
                break;
            case Comment:
                fragment = new CommentFragment();
                break;
            case Praise:
                fragment = new PraiseFragment();
                break;
            case Mention:
                fragment = new MentionFragment();
                break;
            case SearchPerson:
                fragment = new SearchPersonFragment();
                break;
            case NearPerson:
                fragment = new NearPersonFragment();
                break;
            case RecommendPerson:
                fragment = new RecommendPersonFragment();
                break;
            case PopularPerson:
                fragment = new PopularPersonFragment();
                break;
            case ActivePerson:
                fragment = new ActivePersonFragment();
                break;
            case AppLocal:
                fragment = new AppLocalFragment();
                break;
            case AppServer:
                fragment = new AppServerFragment();
                break;
            default:
                throw new IllegalArgumentException("no fragment for " + tabNameBean.getName());
        }
        fragment.tabNameBean = tabNameBean;
        Bundle args = new Bundle();
        args.putSerializable(KEY_TAB_NAME_BEAN, tabNameBean);
        fragment.setArguments(args);
        return fragment;
    }

    protected String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected Resources res;
    protected View rootView;
    protected SwipeRefreshLayout swipe_ly;
    protected TabNameBean tabNameBean;

    protected abstract int getLayoutResId();

    /**
     * Finds the views in rootView; runs once, when the view is first made.
     */
    protected abstract void initUI();

    /**
     * Loads what the user is about to see; runs each time the fragment becomes visible.
     */
    protected abstract void doingLazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        res = context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (tabNameBean == null && getArguments() != null) {
            tabNameBean = (TabNameBean) getArguments().getSerializable(KEY_TAB_NAME_BEAN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initUI();
        } else if (rootView.getParent() instanceof ViewGroup) {
            // The view outlives a pager's destroyItem; it is handed back instead of being rebuilt.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Runs doingLazyLoad when the user can see this fragment, then lets visible child fragments
     * load too (a parent becoming visible makes its current child visible).
     */
    protected void lazyLoad() {
        if (rootView == null || !isAdded() || !isSeen()) {
            return;
        }
        doingLazyLoad();
        List<Fragment> children = getChildFragmentManager().getFragments();
        if (children != null) {
            for (Fragment child : children) {
                if (child instanceof BaseFragment && child.getUserVisibleHint()) {
                    ((BaseFragment) child).lazyLoad();
                }
            }
        }
    }

    private boolean isSeen() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (!f.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the pull-to-refresh layout (R.id.swipe_ly) of the page and gives it the listener.
     */
    protected void getSwipe_refresh(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe_ly = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_ly);
        if (swipe_ly != null) {
            swipe_ly.setColorSchemeResources(R.color.main_color, R.color.color_ff7369, R.color.color_27d9bc);
            swipe_ly.setOnRefreshListener(listener);
        }
    }
}
