/*
 * Collects a new password for the recovery address and passes the address and password to the
 * hosting activity; it sends nothing itself. The address comes from the arguments bundle written
 * by newInstance. The activity must implement ThirdCallBack, which onAttach casts and stores
 * before any input can be submitted. The send key on the confirmation field and the next-step
 * button both call checkPassword. checkPassword calls activePasswordCallback only when both
 * entries have at least six characters and are equal.
 */
package com.norrebex.android.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norrebex.android.Bean.SendEmailParams;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.umeng.analytics.MobclickAgent;

public class RecoverPasswordThirdFragment extends Fragment {
    private static final String TAG = "RecoverPasswordThirdFragment";
    private String email;
    private TextView third_email;
    private EditText new_password;
    private EditText reconfirmation_password;
    private Button next_step;

    /**
     * Set in onAttach to the hosting activity; checkPassword calls it only after the input passes
     * both checks.
     */
    private ThirdCallBack mCallBack;

    public static RecoverPasswordThirdFragment newInstance(String email) {
        RecoverPasswordThirdFragment newFragment = new RecoverPasswordThirdFragment();

        Bundle bundle = new Bundle();
        bundle.putString("email", email);

        newFragment.setArguments(bundle);

        return newFragment;
    }

    /**
     * The hosting activity implements this to receive a SendEmailParams holding the email and the
     * accepted new password.
     */
    public interface ThirdCallBack{
        public void activePasswordCallback(SendEmailParams params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments, email stays null and is passed on as null in the callback params.
        if (bundle != null)
            email = bundle.getString("email");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recover_password_third, null);

        third_email = (TextView) view.findViewById(R.id.third_email);
        third_email.setText(email);

        new_password = (EditText) view.findViewById(R.id.set_new_password);
        reconfirmation_password = (EditText) view.findViewById(R.id.reconfirmation_new_password);

        // Only the confirmation field listens for editor actions, so the keyboard's send key there
        // submits the same way the button does.
        reconfirmation_password.setOnEditorActionListener(new EditTextListener());

        next_step = (Button) view.findViewById(R.id.next_step);
        next_step.setOnClickListener(new ClickListener());

        return view;
    }

    private class EditTextListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                checkPassword();
                return true;
            }
            // Other actions return false so the field's default handling still runs.
            return false;
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            checkPassword();
        }
    }

    /**
     * 检查输入密码是否合法
     */
    private void checkPassword() {
        String Npassword = new_password.getText().toString();
        String Rpassword = reconfirmation_password.getText().toString();

        // Length is checked before equality. "abc12" typed twice gets the too-short message, while
        // "abcdef" and "abcdeg" pass the length test and get the mismatch message. Text is not
        // trimmed, so spaces count toward the six.
        if (Npassword.length() < 6 || Rpassword.length() < 6) {
            Toast.makeText(MyApplication.getContext(), "请输入至少6位的密码", Toast.LENGTH_LONG).show();
        } else {
            // TextUtils.equals compares the text exactly, so case and whitespace must match.
            if (TextUtils.equals(Npassword, Rpassword)) {
                SendEmailParams params = new SendEmailParams();
                params.setEmail(email);
                params.setPassword(Npassword);

                mCallBack.activePasswordCallback(params);
            } else {
                Toast.makeText(MyApplication.getContext(), "两次输入的新密码不一致", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement ThirdCallBack fails here with a ClassCastException
            // whose message is the activity's toString, before checkPassword can use the callback.
            mCallBack = (ThirdCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records this page under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
