/*
 * Persists the four boolean flags of an InformationTab (mentions, comments, praise, conversation)
 * in one preferences file and rebuilds them on read. writeInformationTag stores all four together,
 * and readInformationTag returns a fresh bean in which any flag never written defaults to false.
 * readInformationTabHasTrue reduces the flags to one "any flag set" answer. clear wipes the file,
 * so every later read sees all false.
 */
package com.norrebex.android.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.norrebex.android.Bean.InformationTab;

public class InformationTagKeeper {
    private static final String PREFERENCES_NAME = "information_tag";
    private static final String KEY_MENTIONS = "mentions";
    private static final String KEY_COMMENTS = "comments";
    private static final String KEY_PRAISE = "praise";
    private static final String KEY_CONVERSATION = "conversation";

    /**
     * Synchronized on the class, so only one thread at a time runs this write; the read methods
     * take no lock.
     */
    public static synchronized void writeInformationTag(Context context, InformationTab measage) {
        if (context == null || measage == null)
            return;
        final SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(KEY_MENTIONS, measage.isMentions());
        editor.putBoolean(KEY_COMMENTS, measage.isComments());
        editor.putBoolean(KEY_PRAISE, measage.isPraise());
        editor.putBoolean(KEY_CONVERSATION, measage.isConversation());
        // commit saves all four flags as one edit before returning, so a read right after sees
        // them together.
        editor.commit();
    }

    /**
     * Returns null only for a null context; otherwise it returns a new bean each call, with false
     * for any flag never stored.
     */
    public static InformationTab readInformationTag(Context context) {
        if (context == null)
            return null;
        final InformationTab informationTab = new InformationTab();
        final SharedPreferences settings = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_APPEND);
        informationTab.setMentions(settings.getBoolean(KEY_MENTIONS, false));
        informationTab.setComments(settings.getBoolean(KEY_COMMENTS, false));
        informationTab.setPraise(settings.getBoolean(KEY_PRAISE, false));
        informationTab.setConversation(settings.getBoolean(KEY_CONVERSATION, false));
        return informationTab;
    }

    /**
     * Example: stored flags false, false, true, false reach the praise branch and return true; all
     * false, or nothing stored, return false.
     */
    public static Boolean readInformationTabHasTrue(Context context) {
        if (context == null)
            return false;
        InformationTab informationTab = readInformationTag(context);
        // readInformationTag gives null only for a null context, which is already handled above.
        if (informationTab == null) {
            return false;
        } else if (informationTab.isMentions()) {
            return true;
        } else if (informationTab.isComments()) {
            return true;
        } else if (informationTab.isPraise()) {
            return true;
        } else if (informationTab.isConversation()) {
            return true;
        } else {
            return false;
        }
    }

    public static void clear(final Context context) {
        if (context == null)
            return;
        final SharedPreferences pre = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        final SharedPreferences.Editor editor = pre.edit();
        editor.clear();
        editor.commit();
    }

}
