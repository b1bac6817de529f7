/*
 * Hosts the later password-recovery steps in one container. On a fresh start it shows
 * RecoverPasswordThirdFragment for the email passed in the launching intent. When that fragment
 * calls activePasswordCallback, it swaps in RecoverPasswordFourthFragment with the given
 * SendEmailParams.
 */
package com.norrebex.android.Fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.norrebex.android.Activity.BasicFragmentActivity;
import com.norrebex.android.Bean.SendEmailParams;
import com.norrebex.android.R;

public class NextStepActivity1 extends BasicFragmentActivity implements RecoverPasswordThirdFragment.ThirdCallBack{
    private static final String TAG = "NextStepActivity";
    private FragmentManager fragmentManager;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);

        // The launching intent must carry extras; without them getExtras returns null and this
        // line throws.
        email = getIntent().getExtras().getString("email");
        fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the current step itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.contain_layout,RecoverPasswordThirdFragment.newInstance(email))
                    .commit();
        }
    }

    @Override
    public void activePasswordCallback(SendEmailParams email) {
        fragmentManager.beginTransaction()
                .replace(R.id.contain_layout,RecoverPasswordFourthFragment.newInstance(email))
                .commit();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
