/*
 * Shows a full-screen pager of screenshots whose URLs arrive in the "screenshots_list" string-list
 * extra, with one dot per image that marks the current page. The activity closes at once when that
 * extra is missing or empty, and a tap on any image or Back closes it. Every image view is built
 * and loaded up front, and the pager adapter adds and removes those same views. On destroy the
 * cached image for every URL is released on a background thread, and analytics resume and pause
 * calls bracket the visible time.
 */
package com.norrebex.android.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norrebex.android.R;
import com.norrebex.android.ShareInApplication;
import com.norrebex.android.Util.AsyncUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShowMoreImgActivity extends Activity implements android.support.v4.view.ViewPager.OnPageChangeListener {

    private static final String TAG = "ShowMoreImgActivity";

    private ViewPager mPager;
    //image reference into arraylist
    private ArrayList<ImageView> imageViews;
    private ShowImgAdapter myPagerAdapter;
    //Circular dots
    private ImageView[] smallImgs;
    //Small dot
    private ImageView smallImg;
    //Small dots bottom
    private ViewGroup smallGroup;
    private Activity activity;
    private ArrayList<String> screenshots_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenshots_list = this.getIntent().getStringArrayListExtra("screenshots_list");
        // With no screenshots there is nothing to page, so it finishes and returns before any
        // layout or analytics setup.
        if (screenshots_list == null || screenshots_list.isEmpty()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_show_more_img);
        activity = this;

        MobclickAgent.updateOnlineConfig(activity);

        mPager = (ViewPager) findViewById(R.id.view_pager);
        smallGroup = (ViewGroup) findViewById(R.id.small_circle_group);

        imageViews = new ArrayList<ImageView>();

        for (String s : screenshots_list) {
            Log.i(TAG, s);
            ImageView imageView = new ImageView(activity);
            // -2 is WRAP_CONTENT for both width and height.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ShareInApplication.loadScreecshot(imageView, s);

            //The added object plus the array
            imageViews.add(imageView);
        }
        myPagerAdapter = new ShowImgAdapter();

        //set the adapter for viewpager
        mPager.setAdapter(myPagerAdapter);

        mPager.setOnPageChangeListener(this);

        //Circular dots
        smallImgs = new ImageView[screenshots_list.size()];

        //Through the cycle will circular dots
        for (int i = 0; i < screenshots_list.size(); i++) {
            smallImg = new ImageView(this);

            //Increase small for small circular dots circular settings
            smallImg.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            smallImg.setPadding(20, 0, 20, 0);

            //assigned to small small circular dots used for subsequent use to compare
            smallImgs[i] = smallImg;

            //The first dot starts focused
            if (i == 0) {
                smallImgs[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                smallImgs[i].setBackgroundResource(R.drawable.page_indicator);
            }
            smallGroup.addView(smallImgs[i]);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // highlight the dot of the selected page
        for (int j = 0; j < smallImgs.length; j++) {
            smallImgs[i].setBackgroundResource(R.drawable.page_indicator_focused);

            //The other dots are not focused
            if (i != j) {
                smallImgs[j].setBackgroundResource(R.drawable.page_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (screenshots_list == null) {
            return;
        }
        AsyncUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... objects) {
                for (String s : screenshots_list) {
                    ShareInApplication.removeImgCache(s);
                }
                return null;
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Serves the prebuilt image views; since getCount equals the list size, position % size is
     * simply the position.
     */
    class ShowImgAdapter extends PagerAdapter {

        /**
         * whether the page view is the object returned by instantiateItem
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * to set the number
         */
        @Override
        public int getCount() {

            return imageViews.size();
        }

        /**
         * Similar to getview Listadapter
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ((ViewPager) container).addView(imageViews.get(position % imageViews.size()), 0);

            return imageViews.get(position % imageViews.size());
        }

        /**
         * Released position of iMAGE
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position % imageViews.size()));
        }
    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
