/*
 * Final step of password recovery: shows the email address it was created with, asks the server to
 * send a reset link, and offers a button that opens the mail provider's web site. newInstance
 * stores SendEmailParams in the arguments, and onCreate reads them back. onCreateView fills the
 * view and calls sendActiveEmail, so each view creation sends a request. A wait dialog created in
 * onStart is dismissed on every completion path. The host activity saved in onAttach opens the
 * browser and is then finished.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Bean.BasicResp;
import com.norrebex.android.Bean.SendEmailParams;
import com.norrebex.android.Database.Code;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.AsyncHttpUtils;
import com.norrebex.android.Utils.DialogUtils;
import com.norrebex.android.Utils.JsonUtils;
import com.norrebex.android.Utils.ParamsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class RecoverPasswordFourthFragment extends Fragment {

    private static final int FIND_PASSWORD=3;

    private static final String TAG="RecoverPasswordFourthFragment";

    private TextView showEmail;
    private Button active_password;

    /**
     * Assigned in onStart; the success and failure handlers read it, so they rely on onStart
     * having run first.
     */
    private Dialog dialog;
    /**
     * Saved in onAttach for the click listener, which starts an intent and then finishes this
     * activity.
     */
    private Activity activity;

    private SendEmailParams sendEmailParams;

    /**
     * Parameters travel in the arguments bundle, which the system restores when it re-creates the
     * fragment, unlike constructor arguments.
     */
    public static RecoverPasswordFourthFragment newInstance(SendEmailParams sendEmailParams){
        RecoverPasswordFourthFragment fragment=new RecoverPasswordFourthFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("SendEmailParams",sendEmailParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Without arguments the field stays null; newInstance always supplies them.
        if(bundle!=null){
            sendEmailParams=(SendEmailParams)bundle.getSerializable("SendEmailParams");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.recover_password_fourth,null);

        showEmail= (TextView) view.findViewById(R.id.fourth_email);
        showEmail.setText(sendEmailParams.getEmail());

        active_password= (Button) view.findViewById(R.id.active_password);
        active_password.setOnClickListener(new ActiveClickListener());

        // The email is sent as soon as the view is built, with no user action needed.
        sendActiveEmail();
        return view;
    }

    private void sendActiveEmail(){
        RequestParams params= ParamsUtils.getBaseParams();
        // Both the email and the password carried over from the earlier step are posted.
        params.put("email",sendEmailParams.getEmail());
        params.put("password",sendEmailParams.getPassword());
        PersistentCookieStore cookieStore=new PersistentCookieStore(getActivity());
        AsyncHttpUtils.asyncPost("https://www.appserver.example/api/common/sentResetPasswordLink",params,cookieStore,new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                // A new wait dialog replaces the previous reference on each request.
                dialog= DialogUtils.getWaitDialog(getActivity(), "正在发送邮件...");
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // A non-200 status dismisses the dialog, shows the number and skips parsing.
                if(statusCode!=200){
                    if(dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(MyApplication.getContext(),"statusCode---->>"+statusCode, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i(TAG,"Praise--------->>onSuccess------>>"+content);

                try{
                    DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                        @Override
                        protected BasicResp doInBackground(Object... params) {
                            BasicResp basicResp=JsonUtils.JsonToBean(content,BasicResp.class);
                            return basicResp;
                        }
                        @Override
                        protected void onPostExecute(BasicResp basicResp) {
                            super.onPostExecute(basicResp);
                            // Dismissed before the null check, so a failed parse never leaves the
                            // dialog on screen.
                            if(dialog.isShowing())
                                dialog.dismiss();
                            if(basicResp==null) return;
                            int code=basicResp.getCode();
                            switch (code){
                                //重置密码邮件已发送
                                case 200:
                                    Toast.makeText(MyApplication.getContext(), "邮件已发送", Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    // Every other code goes to Code.getLogToast with this TAG.
                                    Code.getLogToast(TAG, MyApplication.getContext(), code);
                                    break;
                            }

                        }
                    });
                }catch (Exception e){
                    // If the task cannot be scheduled, onPostExecute never runs, so the dialog is
                    // dismissed here.
                    if(dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(MyApplication.getContext(), "出错啦...",Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Exception e" + e.toString());
                    MobclickAgent.reportError(getActivity(), e);
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                // A failure always dismisses the dialog; the toast appears only for a non-200
                // status.
                if(dialog.isShowing())
                    dialog.dismiss();
                if(statusCode!=200){
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~",Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });
    }

    private class ActiveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Index 1 is the text between the first and second '@'. A domain of gmail.com maps to
            // Google's mail host; any other domain gets "mail." prefixed under the http scheme, so
            // example.org becomes mail.example.org.
            String[] email_split=sendEmailParams.getEmail().split("@");
            String address;
            if(email_split[1].equals("gmail.com")){
                address="http://mail.google.com";
            }else{
                address="http://mail."+email_split[1];
            }

            Intent intent=new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(address));
            // Finishing after the browser launches means going back does not return to this
            // recovery flow.
            activity.startActivity(intent);
            activity.finish();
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
}
