/*
 * Two user states, VIP and ANONYMOUS, with no data attached.
 */
package com.norrebex.android.Bean;

public enum UserStatus {
    VIP, ANONYMOUS
}
