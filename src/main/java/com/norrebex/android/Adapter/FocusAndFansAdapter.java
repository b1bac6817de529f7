/*
 * Binds a list of users to rows that show a round avatar, a name and a follow button, and sends
 * follow or unfollow requests when the button is tapped. getView fills each row from its UserInfo
 * and attaches a MyOnClickListner that carries the row position. A tap on the avatar opens
 * PersonHomeActivity for that user. A tap on the button reads is_follow at that moment and calls
 * doFocus or unFocus. Each request shows a wait dialog, sends a GET with user_id and the stored
 * cookies, and parses the reply on a background task. A reply code of 200 flips is_follow on the
 * captured UserInfo, and notifyDataSetChanged then redraws the button.
 */
package com.norrebex.android.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Activity.PersonHomeActivity;
import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AnimUtils;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FocusAndFansAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list by reference, not a copy, so addData and removeItem change that same
     * list, while onRefresh swaps in a different one.
     */
    private ArrayList<UserInfo> list;
    private ImageLoader faceimageLoader;
    private DisplayImageOptions faceOptions;
    /**
     * One loading listener instance is shared by every row's displayImage call.
     */
    private ImageLoadingListener animateFirstListener = AnimUtils.getImgLoaderAnim();
    private static final String TAG = "FocusAndFansAdapter";

    public FocusAndFansAdapter(Context context, ArrayList<UserInfo> list) {
        this.context = context;
        this.list = list;
        initCache();
    }

    /**
     * Builds the avatar options once per adapter. avatar35dp_default shows while loading, for an
     * empty URL and on failure; images are cached in memory and on disk; RGB_565 uses 2 bytes per
     * pixel instead of 4; RoundedBitmapDisplayer(90) rounds the corners with a 90 px radius.
     */
    private void initCache() {
        faceimageLoader = ImageLoader.getInstance();
        //头像
        faceOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar35dp_default)
                .showImageForEmptyUri(R.drawable.avatar35dp_default)
                .showImageOnFail(R.drawable.avatar35dp_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(90)).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserInfo getItem(int i) {
        return list.get(i);
    }

    /**
     * 移除一个在指定位置的资源,界面刷新
     *
     * @param current
     */
    public void removeItem(int current) {
        // ArrayList.remove(int) throws for a position outside 0..size-1 and shifts later items
        // down by one; notifyDataSetChanged rebinds the rows so every listener receives its new
        // position.
        list.remove(current);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<UserInfo> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Later addData and removeItem calls act on items, not on the list passed to the constructor.
     */
    public void onRefresh(ArrayList<UserInfo> items) {
        list = items;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it is not stable across removeItem or onRefresh.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        UserInfo userInfo = getItem(i);

        // Only a new row inflates the layout and looks up its views once; a recycled row reuses
        // the ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suggestive_friends, null);

            //头像
            holder.suggest_friends_face = (ImageView) convertView.findViewById(R.id.suggest_friends_face);

            //名字
            holder.suggest_friends_name = (TextView) convertView.findViewById(R.id.suggest_friends_name);

            //关注按钮
            holder.suggest_friends_focusbtn = (Button) convertView.findViewById(R.id.suggest_friends_focusbtn);

            convertView.setTag(holder);//返回 ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /** 给控件填充数据  **/
        String face_url = userInfo.getFace();
        // Runs on every bind, so a recycled row replaces the previous user's avatar instead of
        // keeping it.
        faceimageLoader.displayImage(face_url, holder.suggest_friends_face, faceOptions, animateFirstListener);

        //展示在名字上
        holder.suggest_friends_name.setText(userInfo.getUname());

        int is_follow = userInfo.getIs_follow();
        // Only 0 counts as not followed: 0 gives "关注" with focus_button_normal, and any other
        // value, such as 1, gives "已关注" with focus_button_select.
        if (is_follow == 0) {  //未关注
            holder.suggest_friends_focusbtn.setTextColor(context.getResources().getColor(R.color.color_f5));
            holder.suggest_friends_focusbtn.setText("关注");
            holder.suggest_friends_focusbtn.setBackgroundResource(R.drawable.focus_button_normal);
            // Every bind sets a new listener, so a recycled button always acts on the position it
            // was last bound to.
            holder.suggest_friends_focusbtn.setOnClickListener(new MyOnClickListner(i));
        } else {
            holder.suggest_friends_focusbtn.setTextColor(context.getResources().getColor(R.color.color_27d9bc));
            holder.suggest_friends_focusbtn.setText("已关注");
            holder.suggest_friends_focusbtn.setBackgroundResource(R.drawable.focus_button_select);
            holder.suggest_friends_focusbtn.setOnClickListener(new MyOnClickListner(i));
        }
        //头像加点击事件
        holder.suggest_friends_face.setOnClickListener(new MyOnClickListner(i));
        
        return convertView;
    }

    /**
     * 点击事件的集合,给头像,关注按钮
     */
    private class MyOnClickListner implements View.OnClickListener {
        int i;

        private MyOnClickListner(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.suggest_friends_face://头像的点击事件
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("UserInfo", getItem(i));
                    context.startActivity(intent);
                    break;
                case R.id.suggest_friends_focusbtn://关注按钮的点击事件
                    // Reading is_follow at click time, not at bind time, means that after a
                    // successful request flips it, the next tap on the same button goes the other
                    // way.
                    int is_follow = getItem(i).getIs_follow();
                    if (is_follow == 0) {  //未关注
                        doFocus(i);
                    } else { //已经关注
                        unFocus(i);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消关注
     *
     * @param i
     */
    private void unFocus(final int i) {
        // Each request gets its own dialog: onStart shows it, and every completion path (parsed
        // reply, caught exception, non-200 status, failure) dismisses it if it is still showing.
        final Dialog wait_dialog = DialogUtils.getWaitDialog(context, "正在处理...");
        final UserInfo userInfo = getItem(i);
        RequestParams params = ParamsUtils.getBaseParams();  //封装
        //用户id
        params.put("user_id", userInfo.getUid());
        // The cookie store comes from the application context so it outlives the screen that owns
        // the adapter.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context.getApplicationContext()); // 自动带上cookie

        AsyncHttpUtils.asyncGet("https://www.social-app.example/api/user/unfollow", params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                wait_dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                // The HTTP status and the code inside the JSON body are checked separately; a 200
                // status can still carry a non-200 body code.
                if (statusCode == 200) {
                    try {
                        // The JSON is parsed in doInBackground on a worker thread, and
                        // onPostExecute runs on the UI thread, where it can dismiss the dialog and
                        // refresh the list.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                            @Override
                            protected BasicResp doInBackground(Object... objects) {
                                BasicResp basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                                return basicResp;
                            }

                            @Override
                            protected void onPostExecute(BasicResp basicResp) {
                                super.onPostExecute(basicResp);
                                if (wait_dialog.isShowing()) {
                                    wait_dialog.dismiss();
                                }
                                // A null parse result closes the dialog and changes nothing, with
                                // no message.
                                if (basicResp != null) {
                                    int code = basicResp.getCode();
                                    switch (code) {
                                        case 200: //全部成功
                                            // Updates the item captured when the request was
                                            // sent, even if the list changed in the meantime.
                                            userInfo.setIs_follow(0);
                                            // The rebind redraws this user's button as "关注" with
                                            // focus_button_normal.
                                            notifyDataSetChanged();
                                            break;
                                        default:
                                            // Any body code other than 200 leaves is_follow as it
                                            // was and is passed to Code.getLogToast.
                                            Code.getLogToast(TAG, context, code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // This catch covers only exceptions thrown while creating or starting the
                        // task; doInBackground runs later on another thread, outside this try.
                        if (wait_dialog.isShowing()) {
                            wait_dialog.dismiss();
                        }
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(MyApplication.getContext(), e);
                    }
                } else {
                    if (wait_dialog.isShowing()) {
                        wait_dialog.dismiss();
                    }
                    // A success callback with a status other than 200 shows the raw status number
                    // in a toast.
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                if (wait_dialog.isShowing()) {
                    wait_dialog.dismiss();
                }
                // Failure always closes the dialog, and it shows the network toast unless the
                // reported status is 200.
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 关注
     *
     * @param i
     */
    private void doFocus(final int i) {
        // Same flow as unFocus, with two differences: it calls the dofollow endpoint and sets
        // is_follow to 1.
        final Dialog wait_dialog = DialogUtils.getWaitDialog(context, "正在处理...");
        final UserInfo userInfo = getItem(i);
        RequestParams params = ParamsUtils.getBaseParams();  //封装
        //用户id
        params.put("user_id", userInfo.getUid());
        PersistentCookieStore cookieStore = new PersistentCookieStore(context.getApplicationContext()); // 自动带上cookie

        AsyncHttpUtils.asyncGet("https://www.social-app.example/api/user/dofollow", params, cookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                wait_dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                if (statusCode == 200) {
                    try {
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                            @Override
                            protected BasicResp doInBackground(Object... objects) {
                                BasicResp basicResp = JsonUtils.JsonToBean(content, BasicResp.class);
                                return basicResp;
                            }

                            @Override
                            protected void onPostExecute(BasicResp basicResp) {
                                super.onPostExecute(basicResp);
                                if (wait_dialog.isShowing()) {
                                    wait_dialog.dismiss();
                                }
                                if (basicResp != null) {
                                    int code = basicResp.getCode();
                                    switch (code) {
                                        case 200: //全部成功
                                            // Changes the UserInfo captured when the request
                                            // started; the rebind then shows "已关注" with
                                            // focus_button_select.
                                            userInfo.setIs_follow(1);
                                            notifyDataSetChanged();
                                            break;
                                        default:
                                            Code.getLogToast(TAG, context, code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        if (wait_dialog.isShowing()) {
                            wait_dialog.dismiss();
                        }
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(MyApplication.getContext(), e);
                    }
                } else {
                    if (wait_dialog.isShowing()) {
                        wait_dialog.dismiss();
                    }
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                if (wait_dialog.isShowing()) {
                    wait_dialog.dismiss();
                }
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Stored in each row's tag so that rebinding skips findViewById.
     */
    class ViewHolder {
        public ImageView suggest_friends_face;
        public TextView suggest_friends_name;
        public Button suggest_friends_focusbtn;
    }
}
