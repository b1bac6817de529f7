/*
 * A serializable holder for the user fields the app reads, filled through setters. The class of
 * the same name in Bean extends it without adding anything, so both names carry exactly these
 * fields.
 */
package com.norrebex.android.Bean.Weibo;

import java.io.Serializable;

/**
 * A Sina Weibo user as the Weibo API's users/show answers it; only the fields the app reads.
 */
public class WbUserInfo implements Serializable {

    /**
     * A primitive long, so it reads 0 when never set, while idstr reads null; nothing here keeps
     * the two in step.
     */
    private long id;
    private String idstr;
    private String screen_name;
    private String name;
    private String gender;
    /**
     * Any text is stored as given; nothing checks that it is a URL.
     */
    private String profile_image_url;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * "m" male, "f" female, "n" unknown.
     */
    public String getGender() {
        return gender;
    }

    /**
     * The value is stored as passed, with no check against the three codes listed on the getter.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
