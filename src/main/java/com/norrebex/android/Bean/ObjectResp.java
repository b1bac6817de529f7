/*
 * Serializable base for these beans, holding the character length getCtime cuts time strings to.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

public class ObjectResp implements Serializable {
    	public static final int PHP_TIME_LENG = 10;
}
