/*
 * Avatar strings keyed by pixel size (256, 100, 78, 68 and 48), each readable and replaceable on
 * its own.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 头像Bean
 */
public class Icons implements Serializable {
    private String px256;
    private String px100;
    private String px78;
    private String px68;
    private String px48;

    /**
     * The only constructor takes all five strings in descending size order. Because every
     * parameter is a String, a transposed pair still compiles and stores a value under the wrong
     * size.
     */
    public Icons(String px256, String px100, String px78, String px68,
                 String px48) {
        this.px256 = px256;
        this.px100 = px100;
        this.px78 = px78;
        this.px68 = px68;
        this.px48 = px48;
    }

    public String getPx256() {
        return px256;
    }

    public void setPx256(String px256) {
        this.px256 = px256;
    }

    public String getPx100() {
        return px100;
    }

    public void setPx100(String px100) {
        this.px100 = px100;
    }

    public String getPx78() {
        return px78;
    }

    public void setPx78(String px78) {
        this.px78 = px78;
    }

    public String getPx68() {
        return px68;
    }

    public void setPx68(String px68) {
        this.px68 = px68;
    }

    public String getPx48() {
        return px48;
    }

    public void setPx48(String px48) {
        this.px48 = px48;
    }

}
