/*
 * Runs a password-recovery flow as fragments swapped into R.id.contain_layout. The first fragment
 * is added only on a fresh start, because after recreation the FragmentManager restores the
 * current one. Fragment callbacks drive each switch: nextCallback shows the third fragment,
 * activeCallback the second, and activePasswordCallback the fourth with the collected
 * SendEmailParams. None of these replacements is added to the back stack, so Back leaves the
 * activity instead of returning to an earlier step.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.norrebex.android.Bean.SendEmailParams;
import com.norrebex.android.Fragment.RecoverPasswordFirstFragment;
import com.norrebex.android.Fragment.RecoverPasswordFourthFragment;
import com.norrebex.android.Fragment.RecoverPasswordSecondFragment;
import com.norrebex.android.Fragment.RecoverPasswordThirdFragment;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.MyUtils;

public class ForgetPasswordActivity extends BasicFragmentActivity implements RecoverPasswordFirstFragment.NextClickCallBack,RecoverPasswordThirdFragment.ThirdCallBack{

    private static final String TAG = "ForgetPasswordActivity";
    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        // Registered with MyApplication here and removed again in onDestroy.
        MyApplication.addActivity(this);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.contain_layout, new RecoverPasswordFirstFragment()).commit();
        }
        setToolbarTitle("找回密码");
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       MyUtils.initSystemBar(this);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
    }

    @Override
    public void nextCallback(String email) {
        fragmentManager.beginTransaction().replace(R.id.contain_layout,RecoverPasswordThirdFragment.newInstance(email)).commit();
    }

    @Override
    public void activeCallback(String email) {
        fragmentManager.beginTransaction().replace(R.id.contain_layout,RecoverPasswordSecondFragment.newInstance(email)).commit();
    }

    @Override
    public void activePasswordCallback(SendEmailParams sendEmailParams) {
        // The last step gets the whole SendEmailParams object instead of just an email.
        fragmentManager.beginTransaction().replace(R.id.contain_layout,RecoverPasswordFourthFragment.newInstance(sendEmailParams)).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

}
