/*
 * Message-centre container that builds four icon tabs in a fixed order: conversations, comments,
 * likes and mentions. Each tab is created through BaseFragment.newInstance with the Msg type and a
 * tab name, and the list is stored in the inherited beans field. refreshChildView reloads only the
 * page the ViewPager is showing, and only when that page is a MsgBaseFragment.
 */
package com.norrebex.android.Fragment;

import com.norrebex.android.Bean.FragmentBean;
import com.norrebex.android.R;

import java.util.ArrayList;

public class MsgFragment extends RootFragment {

    @Override
    protected void perfectTabStrip() {

    }

    @Override
    protected ArrayList<FragmentBean> getFragmentBeans() {
        // Each call replaces beans with a new list. refreshChildView reads it by ViewPager index,
        // so the order of the adds below is the page order.
        beans = new ArrayList<>();

        //私信
        FragmentBean letterFragment = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Msg, BaseFragment.FragmentName.Conversation)),
                R.drawable.msgcenter_message_select,
                R.drawable.msgcenter_message_normal
        );
        beans.add(letterFragment);

        //评论
        FragmentBean commentFragment = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Msg, BaseFragment.FragmentName.Comment)),
                R.drawable.msgcenter_comment_select,
                R.drawable.msgcenter_comment_normal
        );
        beans.add(commentFragment);

        //喜欢
        FragmentBean praiseFragment = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Msg, BaseFragment.FragmentName.Praise)),
                R.drawable.msgcenter_like_select,
                R.drawable.msgcenter_like_normal
        );
        beans.add(praiseFragment);

        //提到我的
        FragmentBean mentionFragment = new FragmentBean(
                BaseFragment.newInstance(new BaseFragment.TabNameBean(BaseFragment.FragmentType.Msg, BaseFragment.FragmentName.Mention)),
                R.drawable.msgcenter_mention_select,
                R.drawable.msgcenter_mention_normal
        );
        beans.add(mentionFragment);

        return beans;
    }

    @Override
    public void refreshChildView() {
        // Example: with the ViewPager on index 3, this picks the mention tab, which is added last
        // above.
        FragmentBean fragmentBean = beans.get(viewPager.getCurrentItem());
        // Tabs of other types are not reloaded.
        if (fragmentBean.getFragment() instanceof MsgBaseFragment)
            fragmentBean.getFragment().doingLazyLoad();
    }
}
