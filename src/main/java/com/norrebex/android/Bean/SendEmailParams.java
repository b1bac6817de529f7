package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * Email and new password handed from the third to the fourth password-recovery step.
 */
public class SendEmailParams implements Serializable {

    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
