/*
 * Runs the later steps of password recovery for the email passed in the Intent.
 * RecoverPasswordThirdFragment fills contain_layout first. When it reports back through
 * activePasswordCallback, RecoverPasswordFourthFragment replaces it with the params it sent. The
 * activity registers itself with MyApplication in onCreate and unregisters in onDestroy.
 */
package com.norrebex.android.Activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.norrebex.android.Bean.SendEmailParams;
import com.norrebex.android.Fragment.RecoverPasswordFourthFragment;
import com.norrebex.android.Fragment.RecoverPasswordThirdFragment;
import com.norrebex.android.MyApplication;
import com.norrebex.android.R;
import com.norrebex.android.Utils.MyUtils;

public class NextStepActivity extends BasicFragmentActivity implements RecoverPasswordThirdFragment.ThirdCallBack {

    private static final String TAG = "NextStepActivity";
    private String email;
    private ActionBar actionBar;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        MyApplication.addActivity(this);

        setToolbarTitle("修改密码");
        initToolbar();

        getSupportActionBar().setHomeButtonEnabled(true);
        // The home button is enabled, but the up arrow is hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // getExtras() returns null when the Intent carries no extras, and this line then throws. A
        // missing "email" key gives a null email.
        email = getIntent().getExtras().getString("email");
        fragmentManager = getSupportFragmentManager();
        // The fragment is swapped in with replace and without addToBackStack, so the back stack
        // stays empty.
        if (savedInstanceState == null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.contain_layout, RecoverPasswordThirdFragment.newInstance(email))
                    .commit();
        }

        MyUtils.initSystemBar(this);

    }

    @Override
    public void activePasswordCallback(SendEmailParams params) {
        fragmentManager
                .beginTransaction()
                .replace(R.id.contain_layout, RecoverPasswordFourthFragment.newInstance(params))
                .commit();
    }
    
    @Override
    public void onBackPressed() {
        // With no back-stack entries, the default back handling closes the activity.
        super.onBackPressed();
        finish();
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
