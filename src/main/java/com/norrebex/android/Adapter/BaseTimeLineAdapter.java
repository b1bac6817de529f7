/*
 * Gives cursor-backed timeline lists shared row plumbing: subclasses supply the row layout and log
 * tag, and this class inflates rows and holds one image loader with three preset display option
 * sets for app icons, screenshots and round avatars. Rows attach MyOnClick, which acts only for a
 * VIP session and shows the login dialog to an anonymous one, then dispatches on the clicked view
 * id to open a profile, app details or a reply screen, or to toggle a praise. Praise toggling is
 * optimistic: a broadcast flips the shown state before the request is sent, and every failure path
 * sends the opposite broadcast to flip it back.
 */
package com.norrebex.android.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Activity.ReplyQuestionActivity;
import com.norrebex.android.Activity.ReplyWeiboActivity;
import com.norrebex.android.Bean.WeiboDetails;
import com.norrebex.android.Bean.AppDetails;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.CommentsReceiveMeItem;
import com.norrebex.android.Bean.QuestionTimeLineItem;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Broadcast.ChangeDataBroadcast;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.MyUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import org.apache.http.Header;

/**
 *时间轴列表适配器基类
 */
abstract public class BaseTimeLineAdapter extends CursorAdapter {

    /**
     * Used to inflate rows and to start every screen opened from a row; AppDetails additionally
     * casts it to Activity.
     */
    protected Context context;

    protected DisplayImageOptions iconOptions;

    protected ImageLoader loader;

    /**
     * Same placeholder drawable while loading, for an empty URI and on failure, so a missing
     * screenshot still fills its slot.
     */
    protected DisplayImageOptions screecshotOptions;

    protected DisplayImageOptions userfaceOptions;

    private LayoutInflater mLayoutInflater;

    /**
     * Layout inflated for each new row by newView; subclasses must return a valid layout id.
     */
    protected abstract int getContentViewResId();

    /**
     * Tag used by every log call here, including those from the click and praise handlers.
     */
    protected abstract String getTAG();

    public BaseTimeLineAdapter(Context context) {
        // Starts with no cursor and no auto-requery, so rows appear only after a cursor is
        // supplied through the CursorAdapter API.
        super(context, null, false);
        this.context =context;
        mLayoutInflater = LayoutInflater.from(context);
        // Runs before any row can be bound, so subclasses can rely on the option sets and loader
        // being ready.
        initCache();
    }


    /**
     * Each option set caches in memory and on disk and shows one fixed drawable while loading, for
     * an empty URI and on failure.
     */
    private void initCache() {
        iconOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_default)
                .showImageForEmptyUri(R.drawable.app_default)
                .showImageOnFail(R.drawable.app_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        screecshotOptions= new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.screenshot_default)
                .showImageOnFail(R.drawable.screenshot_default)
                .showImageForEmptyUri(R.drawable.screenshot_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Avatars additionally go through RoundedBitmapDisplayer with radius 90, which rounds
        // their corners.
        userfaceOptions= new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.avatar35dp_default)
                .showImageOnFail(R.drawable.avatar35dp_default)
                .showImageOnLoading(R.drawable.avatar35dp_default)
                .displayer(new RoundedBitmapDisplayer(90))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The loader is a process-wide singleton; it must be initialised with a configuration
        // before any display call.
        loader =ImageLoader.getInstance();
    }

    //登录用户处理点击事件，匿名用户弹出登录对话框
    class MyOnClick implements View.OnClickListener {

        /**
         * Row data this listener acts on; its runtime type must match the view it is attached to,
         * because onClick casts it by view id: UserInfo for user_head, CommentsReceiveMeItem for
         * comment_app_layout, QuestionTimeLineItem for the question comment view and
         * SelectPublicTimeLineItem for the discover views.
         */
        Object object;

        MyOnClick(Object object) {
            this.object = object;
        }

        @Override
        public void onClick(View v) {
            // Only VIP and ANONYMOUS are handled; any other status makes the click do nothing.
            switch (MyApplication.getStatus()) {
                case VIP:
                    Log.i(getTAG(),"MyOnClick-------object------->>"+ JsonUtils.BeanToJson(object));
                    switch (v.getId()) {
                        case R.id.user_head:
                            personHome((UserInfo) object);
                            break;
                        case R.id.comment_app_layout:
                            CommentsReceiveMeItem item=(CommentsReceiveMeItem)object;
                            // Only from_type "2" can open app details, and reply_weibo is checked
                            // first, then reply_question, then reply_comment. Example: from_type
                            // "2", reply_weibo null, reply_question set and reply_comment_apps set
                            // opens that package; with reply_comment_apps null nothing starts.
                            if (item.getFrom_type().equals("2")){
                                Intent intent=new Intent(context,AppDetailsActivity.class);
                                if (item.getReply_weibo()!=null){
                                    if (item.getReply_weibo().getApps()!=null && !item.getReply_weibo().getApps().isEmpty()){
                                        // Only the first app of the replied weibo is passed. An
                                        // empty apps list is ignored.
                                        intent.putExtra("package_name", item.getReply_weibo().getApps().get(0).getPackage_name());
                                        context.startActivity(intent);
                                    }
                                }else if (item.getReply_question()!=null){
                                    if (item.getReply_comment_apps()!=null){
                                        intent.putExtra("package_name", item.getReply_comment_apps().getPackage_name());
                                        context.startActivity(intent);
                                    }
                                }else if (item.getReply_comment()!=null && item.getReply_comment_apps()!=null){
                                    intent.putExtra("package_name", item.getReply_comment_apps().getPackage_name());
                                    context.startActivity(intent);
                                }
                            }
                            break;
                        case R.id.ques_item_comment_parents:
                                replyQuestion((QuestionTimeLineItem) object);
                            break;
                        case R.id.discover_comment_parents:
                                replyWeibo((SelectPublicTimeLineItem) object);
                            break;
                        case R.id.discover_praise_parents:
                                praiseLoad((SelectPublicTimeLineItem) object);
                            break;
                    }
                    break;
                case ANONYMOUS:
                    DialogUtils.showSelectLoginDialog(context);
                    break;
            }

        }
    }
    /**
     * Any is_praise other than 0 counts as praised and takes the unpraise path. The lock only
     * covers choosing and starting the request; responses arrive later on the handler callbacks.
     */
    protected synchronized void praiseLoad(SelectPublicTimeLineItem object) {
        if (object.getIs_praise()==0){
            doPraise(object);
        }else {
            doUnPraise(object);
        }
    }
    private void doUnPraise(final SelectPublicTimeLineItem timeLineItem) {
        RequestParams params= ParamsUtils.getUnPraiseParams(timeLineItem.getWeibo_id());
        // Sent before the request so the list shows the change at once; each failure branch below
        // sends the praise broadcast to undo it.
        ChangeDataBroadcast.sendUnPraiseBroadcast(timeLineItem.getWeibo_id());
        AsyncHttpUtils.unPraise(params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                //	status Http状态码  非200失败
                if (statusCode!=200){
                    ChangeDataBroadcast.sendPraiseBroadcast(timeLineItem.getWeibo_id());
                    MyUtils.makeToast("网络不给力,请稍后再试~~");
                }else {
                    final String content=new String(responseBody);
                    Log.i(getTAG(),"content------>>"+content);
                    // JSON parsing runs off the main thread, and onPostExecute then runs on the
                    // main thread, where the broadcast and toast are issued.
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            BasicResp BasicResp=null;
                            try {
                                // Any exception or error leaves the result null, which
                                // onPostExecute treats like a network failure; exceptions are also
                                // logged and reported to analytics.
                                BasicResp=JsonUtils.JsonToBean(content,BasicResp.class);
                            }catch (Exception e){
                                Log.i(getTAG(),"Exception e"+e.toString());
                                MobclickAgent.reportError(MyApplication.getContext(), e);
                            }catch (Throwable t){}
                            return BasicResp;
                        }

                        @Override
                        protected void onPostExecute(Object object) {
                            super.onPostExecute(object);
                            if (object==null){
                                ChangeDataBroadcast.sendPraiseBroadcast(timeLineItem.getWeibo_id());
                                MyUtils.makeToast("网络不给力,请稍后再试~~");
                            }else {
                                // Codes 200 and 4030 keep the unpraised state; any other code
                                // restores the praised state without a toast. Example: code 500
                                // sends the praise broadcast and the item shows as praised again.
                                switch (((BasicResp)object).getCode()){
                                    case 200:
                                    case 4030:

                                        break;
                                    default:

                                        ChangeDataBroadcast.sendPraiseBroadcast(timeLineItem.getWeibo_id());
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                // Transport failures, such as no response or an error status, undo the change and
                // show the retry toast.
                ChangeDataBroadcast.sendPraiseBroadcast(timeLineItem.getWeibo_id());
                MyUtils.makeToast("网络不给力,请稍后再试~~");
            }
        });
    }

    private void doPraise(final SelectPublicTimeLineItem timeLineItem) {
        // Needs the author's uid as well as the weibo id, so an item whose getUser() is null
        // throws here before anything is broadcast.
        RequestParams params= ParamsUtils.getPraiseParams(timeLineItem.getWeibo_id(),timeLineItem.getUser().getUid());
        // Mirror of doUnPraise: the praise broadcast goes out first, and each failure path below
        // sends the unpraise broadcast.
        ChangeDataBroadcast.sendPraiseBroadcast(timeLineItem.getWeibo_id());
        AsyncHttpUtils.doPraise(params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                //	status Http状态码  非200失败
                if (statusCode!=200){
                    ChangeDataBroadcast.sendUnPraiseBroadcast(timeLineItem.getWeibo_id());
                    MyUtils.makeToast("网络不给力,请稍后再试~~");
                }else {
                    final String content=new String(responseBody);
                    Log.i(getTAG(),"content------>>"+content);
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            BasicResp BasicResp=null;
                            try {
                                // A parse failure returns null, which reverts the praise and shows
                                // the toast.
                                BasicResp=JsonUtils.JsonToBean(content,BasicResp.class);
                            }catch (Exception e){
                                Log.i(getTAG(),"Exception e"+e.toString());
                                MobclickAgent.reportError(MyApplication.getContext(), e);
                            }catch (Throwable t){}
                            return BasicResp;
                        }

                        @Override
                        protected void onPostExecute(Object object) {
                            super.onPostExecute(object);
                            if (object==null){
                                ChangeDataBroadcast.sendUnPraiseBroadcast(timeLineItem.getWeibo_id());
                                MyUtils.makeToast("网络不给力,请稍后再试~~");
                            }else {
                                // Codes 200 and 4029 keep the praised state; any other code
                                // reverts it silently.
                                switch (((BasicResp)object).getCode()){
                                    case 200:
                                    case 4029:

                                        break;
                                    default:
                                        ChangeDataBroadcast.sendUnPraiseBroadcast(timeLineItem.getWeibo_id());
                                        break;
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                ChangeDataBroadcast.sendUnPraiseBroadcast(timeLineItem.getWeibo_id());
                MyUtils.makeToast("网络不给力,请稍后再试~~");
            }
        });
    }

    /**
     * The WeiboDetails carries only the id and the author; its other six fields are null, so the
     * reply screen receives just the target and who posted it.
     */
    protected void replyWeibo(SelectPublicTimeLineItem object) {
        Intent intent=new Intent(context, ReplyWeiboActivity.class);
        intent.putExtra("weibo_id", object.getWeibo_id());
        intent.putExtra("WeiboDetails", new WeiboDetails(object.getWeibo_id(), null, null, null, null, object.getUser(), null, null));
        context.startActivity(intent);
    }

    /**
     * Reuses WeiboDetails for a question, putting the question id in the id slot next to the
     * author.
     */
    protected void replyQuestion(QuestionTimeLineItem object) {
        Intent intent=new Intent(context, ReplyQuestionActivity.class);
        intent.putExtra("question_id", object.getQuestion_id());
        intent.putExtra("WeiboDetails", new WeiboDetails(object.getQuestion_id(), null, null, null, null, object.getUser(), null, null));
        context.startActivity(intent);
    }

    protected void personHome(UserInfo object) {
        Intent intent=new Intent(context,PersonHomeActivity.class);
        // The profile screen is chosen by uid alone.
        intent.putExtra("uid", object.getUid());
        context.startActivity(intent);
    }

    /**
     * Casts context to Activity, so this throws ClassCastException if the adapter was built with a
     * non-Activity context.
     */
    protected void AppDetails(AppDetails object){
        Intent intent=new Intent(context,AppDetailsActivity.class);
        intent.putExtra("package_name", object.getPackage_name());
        ((Activity)context).startActivity(intent);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Every new row uses the subclass layout; binding is left to the subclass through
        // bindView.
        View view = mLayoutInflater.inflate(getContentViewResId(),
                null);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }
    protected SelectPublicDataHelper getSelectPublicDataHelper() {
        return null;
    }


}
