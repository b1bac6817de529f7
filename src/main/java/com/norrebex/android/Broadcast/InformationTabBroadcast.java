/*
 * Receives tab "red mark" broadcasts, keeps the matching flags in InformationTagKeeper storage,
 * and then updates the UI through an InformationTabAble callback. For the all-tabs action it
 * clears the stored flags in a background task. For the single-tab actions it maps an int extra to
 * an InformationBadge, sets or clears that badge's flag with a read-modify-write, and then reports
 * the badge ordinal. Each change is written to storage before the callback runs, because
 * onPostExecute is called after doInBackground finishes. sendChangeAllTabNoRed is the sending side
 * of the all-tabs action.
 */
package com.norrebex.android.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norrebex.android.Bean.InformationTab;
import com.norrebex.android.Database.DataUtils;
import com.norrebex.android.Interface.InformationTabAble;
import com.norrebex.android.MyApplication;
import com.norrebex.android.SharedPreferences.InformationTagKeeper;
import com.norrebex.android.View.MyNTFBuilder;
import com.umeng.analytics.MobclickAgent;

public class InformationTabBroadcast extends BroadcastReceiver {

    private static final String TAG = "InformationTabBroadcast";
    /**
     * onReceive acts only on TAB_RED_ACTION, TAB_NO_RED_ACTION and ALL_TAB_NO_RED_ACTION; TAB_DATA
     * names the int extra that carries a badge ordinal.
     */
    public static final String TAB_RED_ACTION = "tab_red_action";
    public static final String TAB_NO_RED_ACTION = "tab_no_red_action";
    public static final String ALL_TAB_NO_RED_ACTION = "all_tab_no_red_action";
    public static final String COMMENTS_ACTION = "comments_action";
    public static final String MENTIONS_ACTION = "mentions_action";
    public static final String PRAISE_ACTION = "praise_action";
    public static final String CONVERSATIONS_ACTION = "conversations_action";
    public static final String TAB_DATA = "tab_data";
    /**
     * Only the one-argument constructor sets this callback; onPostExecute calls it on the main
     * thread once the storage change is done.
     */
    private InformationTabAble informationTabAble;

    public InformationTabBroadcast() {
    }

    public InformationTabBroadcast(InformationTabAble informationTabAble) {
        this.informationTabAble = informationTabAble;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A null or empty action is ignored.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(ALL_TAB_NO_RED_ACTION)) {
                // The stored flags are cleared off the main thread; the callback that repaints all
                // tabs runs only after that clear has finished.
                DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        InformationTagKeeper.clear(MyApplication.getContext());
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object aVoid) {
                        super.onPostExecute(aVoid);
                        informationTabAble.changeAllTabToNoRed();
                    }
                });
            } else {
                // With no extras bundle the intent is dropped, even when the action matches.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // Bundle.getInt returns 0 when the key is absent, so an intent without
                    // TAB_DATA is treated as the badge with ordinal 0.
                    int tab_data = bundle.getInt(TAB_DATA);
                    Log.i(TAG, "action------>>" + action);
                    Log.i(TAG, "tab_data------>>" + tab_data);
                    if (action.equals(TAB_RED_ACTION)) {

                        try {
                            // An ordinal that is negative or at least the number of badges throws
                            // here; the catch below logs and reports it, and no task is started.
                            final MyNTFBuilder.InformationBadge informationbadge = MyNTFBuilder.InformationBadge.values()[tab_data];
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                    changeInformationTagKeeper(true, informationbadge);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object aVoid) {
                                    super.onPostExecute(aVoid);
                                    // The ordinal passed on is the same value as tab_data, since
                                    // values() is indexed by ordinal.
                                    informationTabAble.changeTabToRed(informationbadge.ordinal());
                                }
                            });
                        } catch (Exception e) {
                            // Errors are logged and sent to analytics instead of being rethrown
                            // from onReceive.
                            Log.i(TAG, "Exception e------->>" + e.toString());
                            MobclickAgent.reportError(MyApplication.getContext(), e);
                        }

                    } else if (action.equals(TAB_NO_RED_ACTION)) {
                        try {
                            final MyNTFBuilder.InformationBadge informationbadge = MyNTFBuilder.InformationBadge.values()[tab_data];
                            DataUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                                @Override
                                protected Object doInBackground(Object... params) {
                                    changeInformationTagKeeper(false, informationbadge);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object aVoid) {
                                    super.onPostExecute(aVoid);
                                    informationTabAble.changeTabToNoRed(informationbadge.ordinal());
                                }
                            });
                        } catch (Exception e) {
                            Log.i(TAG, "Exception e------->>" + e.toString());
                            MobclickAgent.reportError(MyApplication.getContext(), e);
                        }

                    }
                }
            }
        }
    }

    /**
     * Loads the whole stored tab record, changes the one flag that matches the badge, and writes
     * the record back, so the flags of the other tabs are kept. For example, Messages with isR
     * true sets only the conversation flag. A badge with no case here leaves the record as it was,
     * but it is still written back.
     */
    private void changeInformationTagKeeper(boolean isR, MyNTFBuilder.InformationBadge informationbadge) {
        InformationTab informationTabBean = InformationTagKeeper.readInformationTag(MyApplication.getContext());
        switch (informationbadge) {
            case Praises:
                informationTabBean.setPraise(isR);
                break;
            case Comments:
                informationTabBean.setComments(isR);
                break;
            case Messages:
                informationTabBean.setConversation(isR);
                break;
            case AtMes:
                informationTabBean.setMentions(isR);
                break;
        }
        // This write runs after the switch for every badge, including ones the switch does not
        // handle.
        InformationTagKeeper.writeInformationTag(MyApplication.getContext(), informationTabBean);
    }

    /**
     * Sends an implicit broadcast that carries only ALL_TAB_NO_RED_ACTION and no extras, from the
     * application context, so it can be called without an Activity. Any receiver registered for
     * that action gets it.
     */
    public static void sendChangeAllTabNoRed() {
        Log.i(TAG,"sendChangeAllTabNoRed");
        Intent intent = new Intent();
        intent.setAction(ALL_TAB_NO_RED_ACTION);
        MyApplication.getContext().sendBroadcast(intent);
        Log.i(TAG,"intent----------->>"+intent);
    }

}
