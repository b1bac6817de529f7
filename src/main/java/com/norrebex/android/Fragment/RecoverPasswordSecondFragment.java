/*
 * Shows the recovery email address and asks the server to send a verification email to it as soon
 * as the view is built. One button sends it again, and another starts EmailActivity with a mail
 * host taken from the address's domain. The address travels through the arguments bundle written
 * by newInstance and read in onCreate, which must run before onCreateView uses it. Each send shows
 * a wait dialog held in the shared dialog field. The HTTP callbacks and the background parse task
 * dismiss that dialog, and the server's JSON code then picks the toast.
 */
package com.norrebex.android.Fragment;

import android.app.Dialog;
import android.content.Intent;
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

import com.norrebex.android.Activity.EmailActivity;
import com.norrebex.android.Bean.BasicResp;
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

public class RecoverPasswordSecondFragment extends Fragment {
    private String email;
    private TextView second_email;
    private Button btn_active;
    private Button resend_email;

    private Dialog dialog;

    /**
     * TAG is also the page name reported to analytics in onResume and onPause, and the tag passed
     * to Code.getLogToast.
     */
    private static final String TAG = "ActiveFragment";
    /**
     * Passed as the "isActive" extra when this fragment starts EmailActivity.
     */
    private static final int FIND_PASSWORD = 2;

    /**
     * The email is kept in the arguments bundle under "email" because arguments are restored when
     * the system recreates the fragment; onCreate reads it back.
     */
    public static RecoverPasswordSecondFragment newInstance(String email) {
        RecoverPasswordSecondFragment newFragment = new RecoverPasswordSecondFragment();

        Bundle bundle = new Bundle();
        bundle.putString("email", email);

        newFragment.setArguments(bundle);

        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, for example when the fragment was not built through newInstance,
        // email stays null.
        if (bundle != null)
            email = bundle.getString("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recover_password_second, null);

        second_email = (TextView) view.findViewById(R.id.second_email);
        second_email.setText(email);

        btn_active = (Button) view.findViewById(R.id.btn_active);
        // Both buttons use a ClickListener that dispatches on the clicked view's id.
        btn_active.setOnClickListener(new ClickListener());

        resend_email = (Button) view.findViewById(R.id.second_resend_email);
        resend_email.setOnClickListener(new ClickListener());

        // The first verification email is requested each time the view is created, not only on the
        // first creation of the fragment.
        sendActiveEmail();

        return view;
    }

    /**
     * 发送激活邮件
     */
    private void sendActiveEmail() {
        // Starts from the common base parameters and adds the address to verify.
        RequestParams params = ParamsUtils.getBaseParams();
        params.put("email", email);

        // PersistentCookieStore keeps cookies in the app's shared preferences, so this request
        // carries cookies saved by earlier requests made with such a store.
        PersistentCookieStore pCookieStore = new PersistentCookieStore(getActivity());

        AsyncHttpUtils.asyncPost("http://www.sample-app.example/api/common/verifyEmail", params, pCookieStore, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // A new dialog is created on every start and stored in the field, because
                // onSuccess, onFailure and the parse task all dismiss it through that reference.
                dialog = DialogUtils.getWaitDialog(getActivity(), "正在发送邮件...", true);
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, final String content) {
                // A status other than 200 only dismisses the dialog and shows the raw status in a
                // toast; the body is not parsed.
                if (statusCode != 200) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Toast.makeText(MyApplication.getContext(), "statusCode---->>" + statusCode, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "Praise--------->>onSuccess------>>" + content);

                    try {
                        // JSON parsing runs on a background thread; onPostExecute then runs on the
                        // main thread, where the dialog and toasts can be touched.
                        DataUtils.executeAsyncTask(new AsyncTask<Object, Object, BasicResp>() {
                            @Override
                            protected BasicResp doInBackground(Object... params) {
                                return JsonUtils.JsonToBean(content, BasicResp.class);
                            }

                            @Override
                            protected void onPostExecute(BasicResp basicResp) {
                                super.onPostExecute(basicResp);

                                // The dialog is dismissed only after parsing, so it covers both
                                // the send and the parse.
                                if (dialog.isShowing())
                                    dialog.dismiss();

                                // If parsing yields null, the dialog is dismissed and no message
                                // is shown.
                                if (basicResp != null) {
                                    int code = basicResp.getCode();

                                    // The outcome depends on the code inside the JSON body, not
                                    // the HTTP status: 200 shows an "email sent" toast, and any
                                    // other code goes to Code.getLogToast.
                                    switch (code) {
                                        case 200:
                                            Toast.makeText(MyApplication.getContext(), "邮件已发送", Toast.LENGTH_LONG).show();
                                            break;
                                        default:
                                            Code.getLogToast(TAG, MyApplication.getContext(), code);
                                            break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // This catch only sees exceptions raised while the task is scheduled; an
                        // exception thrown in doInBackground happens on the worker thread and does
                        // not reach it.
                        if (dialog.isShowing())
                            dialog.dismiss();
                        Toast.makeText(MyApplication.getContext(), "出错啦...", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "Exception e" + e.toString());
                        MobclickAgent.reportError(getActivity(), e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                if (dialog.isShowing())
                    dialog.dismiss();
                // A failure whose status is not 200 shows a "network is poor, try later" toast;
                // with status 200 the dialog is only dismissed.
                if (statusCode != 200) {
                    Toast.makeText(MyApplication.getContext(), "网络不给力,请稍后再试~~", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_active:
                    String[] split = email.split("@");
                    String host;

                    if (split[1].equals("gmail.com")) {
                        host = "mail.google.com";
                    } else {
                        host = "mail." + split[1];
                        Log.e(TAG, host);
                    }
                    // EmailActivity receives the host, the address and FIND_PASSWORD. The hosting
                    // activity is then finished, so going back from EmailActivity does not return
                    // to this step.
                    Intent intent = new Intent(getActivity(), EmailActivity.class);
                    intent.putExtra("address", host);
                    intent.putExtra("email", email);
                    intent.putExtra("isActive", FIND_PASSWORD);

                    startActivity(intent);

                    getActivity().finish();

                    break;
                case R.id.second_resend_email:
                    // Resend repeats the same request and shows a new wait dialog.
                    sendActiveEmail();

                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records time on this page under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
