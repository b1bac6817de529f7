/*
 * Declares the callbacks for reply, praise and delete events. Each one receives a Context and an
 * Intent, and the implementer reads whatever the Intent carries.
 */
package com.norrebex.android.Interface;

import android.content.Context;
import android.content.Intent;

public interface ChangeDataAble {
    public void replyComment( Context context , Intent intent);
    public void replyQuestion( Context context , Intent intent);
    public void replyPraise( Context context , Intent intent);
    public void delectComment( Context context , Intent intent);
    public void delectItemWB( Context context , Intent intent);
    public void delectItemQUE( Context context , Intent intent);
    public void replyWeibo( Context context , Intent intent);
}
