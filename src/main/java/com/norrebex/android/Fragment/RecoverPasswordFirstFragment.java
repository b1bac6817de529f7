/*
 * First step of password recovery: collects an email address, checks its format locally, then asks
 * the server whether the address belongs to an activated account. The button and the keyboard's
 * send action both go through NextClickListener, which validates the text before isActiveEmail
 * posts the request. The reply is parsed on a background task, and its result code decides whether
 * the host activity's nextCallback or activeCallback runs or a toast is shown. The host activity
 * must implement NextClickCallBack, and onAttach enforces this.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.norrebex.android.Utils.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

public class RecoverPasswordFirstFragment extends Fragment {

    private static final String TAG="RecoverPasswordFragment";
    private EditText email;
    private Button btn_next;

    /**
     * Set in onAttach to the host activity; used once the server replies, for codes 200 and 4106.
     */
    public NextClickCallBack mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters of the layout's root are not resolved
        // against the container.
        View view=inflater.inflate(R.layout.recover_password_first,null);

        email= (EditText) view.findViewById(R.id.first_email);
        // Lets the keyboard's send action follow the same path as the button.
        email.setOnEditorActionListener(new EditorListener());

        btn_next= (Button) view.findViewById(R.id.first_next);
        btn_next.setOnClickListener(new NextClickListener());

        return view;
    }

    //是否已激活邮箱验证
    private void isActiveEmail(){
        // The shared base parameters plus the email are posted; the cookie store keeps cookies
        // persistently, so the session carries across requests.
        RequestParams params= ParamsUtils.getBaseParams();
        params.put("email",email.getText().toString());
        PersistentCookieStore cookieStore=new PersistentCookieStore(getActivity());
        AsyncHttpUtils.asyncPost("https://www.appserver.example/api/common/isActiveEmail",params,cookieStore,new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                // Any status other than 200 shows the number and stops before parsing.
                if(statusCode!=200){
                    Toast.makeText(MyApplication.getContext(),"statusCode---->>"+statusCode,Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e(TAG,content);
                try{
                    // JSON parsing runs off the main thread; onPostExecute runs on the main
                    // thread, so it may read the field and show toasts.
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                        @Override
                        protected BasicResp doInBackground(Object... params) {
                            BasicResp basicResp= JsonUtils.JsonToBean(content, BasicResp.class);
                            return basicResp;
                        }
                        @Override
                        protected void onPostExecute(BasicResp basicResp) {
                            super.onPostExecute(basicResp);
                            // A null parse result ends silently with no message.
                            if(basicResp==null) return;
                            // The field is read again at completion, so an edit made while the
                            // request was in flight is what gets passed on.
                            String address=email.getText().toString();
                            int code=basicResp.getCode();
                            switch (code){
                                //已激活
                                case 200:
                                    mCallback.nextCallback(address);
                                    break;
                                //暂未注册邮箱,请先注册
                                case 4100:
                                    Toast.makeText(MyApplication.getContext(),"输入的邮箱还未注册",Toast.LENGTH_LONG).show();
                                    break;
                                //需要激活
                                case 4106:
                                    mCallback.activeCallback(address);
                                    break;
                                default:
                                    // Every other code goes to Code.getLogToast with this TAG.
                                    Code.getLogToast(TAG, MyApplication.getContext(), code);
                                    break;
                            }

                        }
                    });
                }catch (Exception e){
                    Toast.makeText(MyApplication.getContext(), "出错啦...",Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Exception e" + e.toString());
                    MobclickAgent.reportError(getActivity(), e);
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                // A non-200 status shows a network message; a failure reported with status 200
                // shows nothing.
                if(statusCode!=200){
                    Toast.makeText(MyApplication.getContext(),"网络不给力,请稍后再试", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });

    }

    /**
     * Implemented by the host activity: nextCallback receives an address the server reports as
     * activated, and activeCallback one that still needs activation.
     */
    public interface NextClickCallBack{
        public void nextCallback(String email);
        public void activeCallback(String email);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that lacks the interface gets a ClassCastException carrying the activity's
            // toString, so the fragment cannot attach to it.
            mCallback=(NextClickCallBack)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString());
        }
    }

    private class NextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Empty input stops here with a prompt; non-empty input is sent only if
            // StringUtils.isEmail accepts it, otherwise a format message is shown.
            if(TextUtils.isEmpty(email.getText().toString())){
                Toast.makeText(MyApplication.getContext(), "请输入邮箱地址", Toast.LENGTH_LONG).show();
                return;
            }
            if(StringUtils.isEmail(email.getText().toString())){
                Log.e(TAG,"2");
                isActiveEmail();
            }else{
                Log.e(TAG,"1");
                Toast.makeText(MyApplication.getContext(), "请输入正确的邮箱地址", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so the statistics cover only the time the page is
        // visible.
        MobclickAgent.onPageEnd(TAG);
    }

    private class EditorListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only IME_ACTION_SEND is handled and consumed by returning true; other actions return
            // false and keep their default behavior.
            if(actionId== EditorInfo.IME_ACTION_SEND){
                // A fresh listener runs the same validation as the button; the view it receives is
                // not used by onClick.
                new NextClickListener().onClick(v);
                return true;
            }
            return false;
        }
    }

}
