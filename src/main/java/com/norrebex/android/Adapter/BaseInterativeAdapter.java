/*
 * Base list adapter over CommentsItem objects that holds shared avatar and app-icon display
 * options, two data helpers and a click listener that routes taps by view id. Taps on the app
 * layout open AppDetailsActivity with the package name. Taps on a face or on praise act only when
 * MyApplication.getStatus() is VIP; when it is ANONYMOUS, a login dialog is shown instead. Praise
 * toggling is optimistic: it broadcasts the new state before sending the request, then broadcasts
 * the opposite state to roll back when the request fails or the reply is rejected. Both broadcasts
 * carry the comment item as the extra "comment_item_flag".
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.User;
import com.norrebex.android.Dao.QuestionDataHelper;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class BaseInterativeAdapter extends BaseAdapter {

    /**
     * Square app-icon options, as opposed to the rounded faceOptions.
     */
    protected DisplayImageOptions iconOptions;
    protected DisplayImageOptions faceOptions;
    protected Context context;
    protected Activity activity;
    protected ArrayList<CommentsItem> list;

    protected ImageLoader loader;
    /**
     * Both helpers are built from the activity in the constructor and are protected, so subclasses
     * can reach them.
     */
    protected SelectPublicDataHelper selectPublicDataHelper;
    protected QuestionDataHelper questionDataHelper;
    protected ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();

    /**
     * The activity serves as both context and activity, and the list is stored by reference, not
     * copied.
     */
    public BaseInterativeAdapter(Activity activity, ArrayList<CommentsItem> list) {
        super();
        this.activity = activity;
        this.list = list;
        this.context = activity;

        this.selectPublicDataHelper = new SelectPublicDataHelper(context);
        this.questionDataHelper = new QuestionDataHelper(context);
        initCache();
    }

    private void initCache() {
        loader = ImageLoader.getInstance();

        // Avatars fall back to the default drawable while loading, for an empty URI and on
        // failure, and are drawn with a corner radius of 90 so they appear round.
        faceOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar35dp_default)
                .showImageForEmptyUri(R.drawable.avatar35dp_default)
                .showImageOnFail(R.drawable.avatar35dp_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(90))
                .build();

        // Same caching and scaling as the avatars, but radius 0 keeps app icons square, with the
        // app default drawable as fallback.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_default)
                .showImageForEmptyUri(R.drawable.app_default)
                .showImageOnFail(R.drawable.app_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    /**
     * Swaps in the given list reference and redraws.
     */
    public void refresh(ArrayList<CommentsItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CommentsItem> list) {
        // Expects a non-null list, since addAll is called on it directly; the items are appended
        // in order.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addDataInTop(CommentsItem commentsItem) {
        // Both branches put the item at the front, because add and add(0) are the same on an empty
        // list.
        if (getCount() == 0) {
            list.add(commentsItem);
            notifyDataSetChanged();
        } else {
            list.add(0, commentsItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentsItem getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    /**
     * The payload's type must match the clicked view: AppDetails for the app layout, User for the
     * face and CommentsItem for praise; any other pairing throws ClassCastException at the cast.
     */
    class MyOnClickListener implements View.OnClickListener {
        Object object;

        MyOnClickListener(Object object) {
            this.object = object;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.interaction_app_layout:
                    AppDetails appDetails = (AppDetails) object;
                    Intent intent = new Intent(context, AppDetailsActivity.class);
                    intent.putExtra("package_name", appDetails.getPackage_name());
                    activity.startActivity(intent);
                    break;
                default:

                    // The switch has no default branch, so a status other than VIP or ANONYMOUS
                    // makes the tap do nothing.
                    switch (MyApplication.getStatus()) {
                        case VIP:
                            // Under VIP, view ids other than face and praise fall through without
                            // any action.
                            switch (view.getId()) {

                                case R.id.interaction_face:
                                    User userInfo = (User) object;
                                    intent = new Intent(context, PersonHomeActivity.class);
                                    intent.putExtra("uid", userInfo.getUid());
                                    activity.startActivity(intent);
                                    break;
                                case R.id.interaction_praise_parents:
                                    CommentsItem commentsItem = (CommentsItem) object;
                                    praiseLoad(commentsItem);
                                    break;
                            }
                            break;
                        case ANONYMOUS:
                            DialogUtils.showSelectLoginDialog(activity);
                            break;
                    }
                    break;
            }


        }
    }

    /**
     * 点击赞，取消赞
     */
    private synchronized void praiseLoad(final CommentsItem commentsItem) {

        //当前还没有赞，去赞
        if (commentsItem.getIs_praise() == 0) {
            // An is_praise of 0 means not yet praised and leads to a praise; any other value leads
            // to an unpraise. The lock covers only this dispatch, because both requests finish
            // asynchronously.
            doPraise(commentsItem);
        }
        //当前已经赞过，取消赞
        else {
            doUnPraise(commentsItem);
        }
    }

    private void doUnPraise(final CommentsItem commentsItem) {
        // The unpraise request needs only the comment id, while doPraise also sends the
        // commenter's uid.
        RequestParams params = ParamsUtils.getCommentUnPraiseParams(commentsItem.getComment_id());
        // The unpraised state is broadcast before the request, so the UI updates at once and later
        // branches undo it if needed.
        sendUnPraiseQuestionItem(commentsItem);
        AsyncHttpUtils.unPraise(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                if (i != 200) {
                    MyUtils.makeToast("出错啦...");
                } else {
                    final String content = new String(bytes);
                    // The reply is parsed in an AsyncTask, and onPostExecute then acts on the
                    // result on the UI thread.
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {

                        @Override
                        protected BasicResp doInBackground(Object[] objects) {
                            BasicResp basicResp = null;
                            try {
                                // A parse error is reported to analytics and leaves basicResp
                                // null.
                                basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                            } catch (Exception e) {
                                MobclickAgent.reportError(MyApplication.getContext(), e);
                            }
                            return basicResp;
                        }

                        @Override
                        protected void onPostExecute(BasicResp basicResp) {
                            super.onPostExecute(basicResp);
                            // No parsable reply rolls back by broadcasting the praised state
                            // again.
                            if (basicResp == null) {
                                MyUtils.makeToast("出错啦...");
                                sendPraiseQuestionItem(commentsItem);
                            } else {
                                int code = basicResp.getCode();
                                switch (code) {
                                    // Codes 200 and 4030 keep the optimistic unpraise; every other
                                    // code rolls it back.
                                    case 200:
                                    case 4030:

                                        break;
                                    default:
                                        sendPraiseQuestionItem(commentsItem);
                                        break;
                                }
                            }

                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // A network failure shows a toast and restores the praised state.
                MyUtils.makeToast("网络不给力...");
                sendPraiseQuestionItem(commentsItem);
            }
        });
    }

    private void doPraise(final CommentsItem commentsItem) {

        // Requires commentsItem.getUser() to be non-null, since its uid goes into the request.
        RequestParams params = ParamsUtils.getCommentPraiseParams(commentsItem.getComment_id(), commentsItem.getUser().getUid());
        // The praised state is broadcast before the request and is undone by the branches below
        // when the request fails or the reply is rejected.
        sendPraiseQuestionItem(commentsItem);
        AsyncHttpUtils.doPraise(params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                if (i != 200) {
                    MyUtils.makeToast("出错啦...");
                } else {
                    final String content = new String(bytes);
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {

                        @Override
                        protected BasicResp doInBackground(Object[] objects) {
                            BasicResp basicResp = null;

                            try {
                                basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                            } catch (Exception e) {
                                MobclickAgent.reportError(MyApplication.getContext(), e);
                            }

                            return basicResp;
                        }

                        @Override
                        protected void onPostExecute(BasicResp basicResp) {
                            super.onPostExecute(basicResp);
                            if (basicResp == null) {
                                MyUtils.makeToast("出错啦...");
                                // No parsable reply rolls back by broadcasting the unpraised
                                // state.
                                sendUnPraiseQuestionItem(commentsItem);
                            } else {
                                int code = basicResp.getCode();
                                switch (code) {
                                    // Codes 200 and 4029 keep the optimistic praise; every other
                                    // code rolls it back.
                                    case 200:
                                    case 4029:

                                        break;
                                    default:
                                        sendUnPraiseQuestionItem(commentsItem);
                                        break;
                                }
                            }

                        }
                    });

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                MyUtils.makeToast("网络不给力...");
                // A network failure shows a toast and reverts to the unpraised state.
                sendUnPraiseQuestionItem(commentsItem);
            }
        });
    }


    /**
     * Sent through the application context, so receivers registered for this action get the item
     * whatever screen is showing; putExtra accepts the item only because CommentsItem is
     * Serializable or Parcelable.
     */
    private void sendPraiseQuestionItem(CommentsItem commentsItem) {
        Intent intent = new Intent();
        intent.setAction("praise_question_item_action");
        intent.putExtra("comment_item_flag", commentsItem);
        MyApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Mirror of sendPraiseQuestionItem with the unpraise action and the same extra key, used both
     * for optimistic unpraises and for rolling back failed praises.
     */
    private void sendUnPraiseQuestionItem(CommentsItem commentsItem) {
        Intent intent = new Intent();
        intent.setAction("un_praise_question_item_action");
        intent.putExtra("comment_item_flag", commentsItem);
        MyApplication.getContext().sendBroadcast(intent);
    }
}
