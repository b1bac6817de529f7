/*
 * Exercises the app's local cache on the Robolectric application: share and select rows written by
 * FriendPublicHelper and SelectPublicDataHelper are read back through their cursor loaders,
 * ChangeDataBroadcast sends and a bare action_delete_weibo intent change stored rows in the
 * background, and the user row written by UserInfoHelper or UserInfoKeeper is checked through
 * PrefUtil, MyApplication and the other helper. setUp empties every table the tests touch, so each
 * test starts from its own rows only. Broadcast effects are awaited with waitFor, which idles the
 * main looper and polls a condition for up to five seconds. The private helpers build items from
 * JSON, turn cursors into id lists and close each cursor they read.
 */
package com.norrebex.android.db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.norrebex.android.Bean.ArrayListBaseResp;
import com.norrebex.android.Bean.CommentsItem;
import com.norrebex.android.Bean.FriendPublicTimeLineItem;
import com.norrebex.android.Bean.SelectPublicTimeLineItem;
import com.norrebex.android.Bean.UserInfo;
import com.norrebex.android.Bean.UserStatus;
import com.norrebex.android.Broadcast.ChangeDataBroadcast;
import com.norrebex.android.Dao.FriendPublicHelper;
import com.norrebex.android.Dao.SelectPublicDataHelper;
import com.norrebex.android.Dao.UserInfoHelper;
import com.norrebex.android.DataBase.Category;
import com.norrebex.android.Database.Table.SelectPublic;
import com.norrebex.android.MyApplication;
import com.norrebex.android.SharedPreferences.UserInfoKeeper;
import com.norrebex.android.Util.JsonUtil;
import com.norrebex.android.Util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local cache of both generations: S helpers (FriendPublicHelper, UserInfoHelper), M helpers
 * (SelectPublicDataHelper, UserInfoKeeper) and ChangeDataBroadcast, all on DataProvider's one
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    /**
     * The Robolectric application, set again in setUp before every test; every helper in the tests
     * is built on it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The provider's database helper is process-wide, so rows of an earlier test may remain.
        new FriendPublicHelper(context).delectAllNotifyChange();
        // Both SelectPublicDataHelper categories are cleared, because the timeline tests check
        // that select and publics rows stay apart.
        new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.select).delectAll();
        new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.publics).delectAll();
        // The notifying user delete also resets the login state, as the logout step of the user
        // test shows, so no test inherits a logged-in user.
        new UserInfoHelper(context).delectAllNotifyChange();
    }

    /**
     * Rows inserted under Category.Public and Category.Friend stay apart: each loader returns only
     * its own ids in insertion order, and queryByCategory finds 102 under Public but returns null
     * under Friend.
     */
    @Test
    public void timelinePageIsReadBackByCategory() {
        FriendPublicHelper publicHelper = new FriendPublicHelper(context, Category.Public);
        FriendPublicHelper friendHelper = new FriendPublicHelper(context, Category.Friend);
        publicHelper.bulkInsert(shares("101", "102", "103"));
        friendHelper.bulkInsert(shares("201"));

        // loadInBackground is called directly, so the cursor is read synchronously on the test
        // thread; shareIds closes it.
        assertEquals(Arrays.asList("101", "102", "103"), shareIds(publicHelper.getCursorLoader().loadInBackground()));
        assertEquals(Arrays.asList("201"), shareIds(friendHelper.getCursorLoader().loadInBackground()));
        assertEquals("102", publicHelper.queryByCategory("102").getWeibo_id());
        assertNull(friendHelper.queryByCategory("102"));

        // The M home feed caches through Provider.Select_Public_URI (discover_table).
        SelectPublicDataHelper select = new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.select);
        select.bulkInsert(selectItems("301", "302"));
        assertEquals(Arrays.asList("301", "302"), selectIds(select.getCursorLoader().loadInBackground()));
        // The category is part of the lookup, so 301, stored under select, is not found by a
        // publics helper.
        assertNull(new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.publics).query("301"));
    }

    /**
     * A page-one refresh is delectAll followed by bulkInsert on one category; the test requires
     * the other category's rows, 201 and 401, to survive it.
     */
    @Test
    public void pageOneRefreshReplacesTheCache() {
        FriendPublicHelper publicHelper = new FriendPublicHelper(context, Category.Public);
        FriendPublicHelper friendHelper = new FriendPublicHelper(context, Category.Friend);
        publicHelper.bulkInsert(shares("101", "102"));
        friendHelper.bulkInsert(shares("201"));
        // What CursorListFragment.processData does with a page 1 (its items parsed untyped).
        ArrayList page = JsonUtil.JsonToBean("{\"page\":\"1\",\"list\":[{\"weibo_id\":\"103\"},{\"weibo_id\":\"104\"}]}",
                ArrayListBaseResp.class).getList();
        publicHelper.delectAll();
        publicHelper.bulkInsert(page);
        assertEquals(Arrays.asList("103", "104"), shareIds(publicHelper.getCursorLoader().loadInBackground()));
        assertEquals(Arrays.asList("201"), shareIds(friendHelper.getCursorLoader().loadInBackground()));

        // M: SelectTimeLineFragment deletes through DatabaseManager, inserts through the provider:
        // the same database file.
        SelectPublicDataHelper select = new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.select);
        SelectPublicDataHelper publics = new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.publics);
        select.bulkInsert(selectItems("301", "302"));
        publics.bulkInsert(selectItems("401"));
        // Only the select category is emptied here: 301 and 302 go, while 401 under publics stays.
        select.delectAll();
        select.bulkInsert(selectItems("303"));
        assertEquals(Arrays.asList("303"), selectIds(select.getCursorLoader().loadInBackground()));
        assertEquals(Arrays.asList("401"), selectIds(publics.getCursorLoader().loadInBackground()));
    }

    /**
     * Three changes in turn: a comment deletion lowers share 501's comment count from 2 to 1, a
     * praise marks both copies and lifts the select row's praise from 3 to 4, and an
     * action_delete_weibo intent removes 501 from both caches. Each effect is polled with waitFor
     * because the receiver's table updates run off the test thread.
     */
    @Test
    public void deletingAShareRemovesItAndItsComments() throws Exception {
        final FriendPublicHelper publicHelper = new FriendPublicHelper(context, Category.Public);
        publicHelper.bulkInsert(shares("501"));
        final SelectPublicDataHelper select = new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.select);
        select.bulkInsert(selectItems("501"));

        // M deletes a comment of the share: the cached share loses one comment.
        CommentsItem comment = JsonUtil.JsonToBean("{\"comment_id\":\"9\",\"weibo_id\":\"501\"}", CommentsItem.class);
        ChangeDataBroadcast.sendDelectCommentBroadcast(comment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // shares() stores comment as 2, so 1 means exactly one decrement was applied.
                return "1".equals(publicHelper.query("501").getComment());
            }
        });

        // M praises it: both generations' copies are marked. The stored row is awaited: the cached
        // item queryById returns is the receiver's own, marked before its count is raised.
        ChangeDataBroadcast.sendPraiseBroadcast("501");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return stored(select, "501").getIs_praise() == 1 && publicHelper.query("501").getIs_praise() == 1;
            }
        });
        // selectItems() stores praise as 3, so one praise gives 4.
        assertEquals("4", select.queryById("501").getPraise());

        // S deletes the share (ShareDetailsActivity): gone from both caches.
        context.sendBroadcast(new Intent("action_delete_weibo").putExtra("weibo_id", "501"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both caches sit in one condition, so the wait ends only once both rows are gone.
                return publicHelper.query("501") == null && select.queryById("501") == null;
            }
        });
    }

    /**
     * Login and logout on either side must show on the other: an insert through UserInfoHelper
     * makes PrefUtil, MyApplication and UserInfoKeeper report user 7 and the notifying delete
     * clears them all; a write through UserInfoKeeper makes the helper see user 8 and clear resets
     * both sides to anonymous.
     */
    @Test
    public void userRowIsWrittenAtLoginAndWipedAtLogoutForBothGenerations() {
        UserInfo user = JsonUtil.JsonToBean("{\"uid\":\"7\",\"uname\":\"小明\"}", UserInfo.class);
        UserInfoHelper helper = new UserInfoHelper(context);

        // S login (LoginActivity): the M screens see the same user.
        helper.insert(user);
        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        assertEquals(MyApplication.UserStatus.VIP, MyApplication.getStatus());
        assertEquals("7", MyApplication.getUserInfo().getUid());
        assertEquals("7", UserInfoKeeper.readUserInfo(context).getUid());

        // S logout (SettingActivity).
        helper.delectAllNotifyChange();
        assertEquals(MyApplication.UserStatus.ANONYMOUS, MyApplication.getStatus());
        assertNull(MyApplication.getUserInfo());
        assertNull(UserInfoKeeper.readUserInfo(context));

        // M login (LoginFragment): the S screens see the same user, one row.
        UserInfoKeeper.writeUserInfo(context, "{\"uid\":\"8\",\"uname\":\"小红\"}");
        // A second write for the same uid replaces the row rather than adding one, which the count
        // of 1 below checks.
        UserInfoKeeper.writeUserInfo(context, "{\"uid\":\"8\",\"uname\":\"小红2\"}");
        assertEquals(UserStatus.VIP, PrefUtil.getUserStatus());
        assertEquals("8", helper.query().getUid());
        // All-null arguments make query return every row of the user table.
        assertEquals(1, count(helper.query(null, null, null, null)));

        // M logout.
        UserInfoKeeper.clear(context);
        assertEquals(UserStatus.ANONYMOUS, PrefUtil.getUserStatus());
        assertNull(helper.query());
        assertEquals(MyApplication.UserStatus.ANONYMOUS, MyApplication.getStatus());
    }

    /**
     * An unpraise for 999, which is not cached, must neither fail nor create a row, and a later
     * praise for 801 is still applied; user JSON without a uid leaves the status anonymous and
     * writes no user row.
     */
    @Test
    public void changesForUncachedItemsAndUsersWithoutUidChangeNothing() throws Exception {
        final SelectPublicDataHelper select = new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.select);
        select.bulkInsert(selectItems("801"));
        ChangeDataBroadcast.sendUnPraiseBroadcast("999");
        ChangeDataBroadcast.sendPraiseBroadcast("801");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return select.queryById("801").getIs_praise() == 1;
            }
        });
        assertNull(select.queryById("999"));

        // Only uname is given, with no uid.
        UserInfoKeeper.writeUserInfo(context, "{\"uname\":\"无名\"}");
        assertEquals(UserStatus.ANONYMOUS, PrefUtil.getUserStatus());
        assertNull(new UserInfoHelper(context).query());
    }

    /**
     * Values that contain SQL syntax or a quote are matched as plain values: deleteById on "601 OR
     * 1=1" matches no row so 601 and 602 remain, queryById on "0 OR 1=1" finds nothing though 701
     * is stored, and uid o'neil written twice reads back intact as one row.
     */
    @Test
    public void valuesReachSqlAsParameters() {
        FriendPublicHelper publicHelper = new FriendPublicHelper(context, Category.Public);
        publicHelper.bulkInsert(shares("601", "602"));
        publicHelper.deleteById("601 OR 1=1");
        assertEquals(Arrays.asList("601", "602"), shareIds(publicHelper.getCursorLoader().loadInBackground()));
        new SelectPublicDataHelper(context, com.norrebex.android.Bean.Category.select).bulkInsert(selectItems("701"));
        assertNull(new SelectPublicDataHelper(context).queryById("0 OR 1=1"));

        UserInfoKeeper.writeUserInfo(context, "{\"uid\":\"o'neil\"}");
        UserInfoKeeper.writeUserInfo(context, "{\"uid\":\"o'neil\",\"uname\":\"x\"}");
        assertEquals("o'neil", UserInfoKeeper.readUserInfo(context).getUid());
        assertEquals(1, count(new UserInfoHelper(context).query(null, null, null, null)));
    }

    /**
     * Every share starts with comment 2 and praise 3; the broadcast test's expected 1 and 4 rest
     * on these counts.
     */
    private static List<FriendPublicTimeLineItem> shares(String... ids) {
        List<FriendPublicTimeLineItem> list = new ArrayList<FriendPublicTimeLineItem>();
        for (String id : ids) {
            list.add(JsonUtil.JsonToBean("{\"weibo_id\":\"" + id + "\",\"comment\":\"2\",\"praise\":\"3\"}",
                    FriendPublicTimeLineItem.class));
        }
        return list;
    }

    /**
     * Same JSON as shares(), parsed as SelectPublicTimeLineItem for the discover-table helpers.
     */
    private static List<SelectPublicTimeLineItem> selectItems(String... ids) {
        List<SelectPublicTimeLineItem> list = new ArrayList<SelectPublicTimeLineItem>();
        for (String id : ids) {
            list.add(JsonUtil.JsonToBean("{\"weibo_id\":\"" + id + "\",\"comment\":\"2\",\"praise\":\"3\"}",
                    SelectPublicTimeLineItem.class));
        }
        return list;
    }

    /**
     * Reads every row through fromCursor, then closes the cursor, so each call needs a fresh
     * cursor that is not used afterwards.
     */
    private static List<String> shareIds(Cursor cursor) {
        List<String> ids = new ArrayList<String>();
        while (cursor.moveToNext()) {
            ids.add(FriendPublicTimeLineItem.fromCursor(cursor).getWeibo_id());
        }
        cursor.close();
        return ids;
    }

    private static List<String> selectIds(Cursor cursor) {
        List<String> ids = new ArrayList<String>();
        while (cursor.moveToNext()) {
            ids.add(SelectPublicTimeLineItem.fromCursor(cursor).getWeibo_id());
        }
        cursor.close();
        return ids;
    }

    /** The discover_table row as written, parsed afresh rather than taken from the item cache. */
    private static SelectPublicTimeLineItem stored(SelectPublicDataHelper helper, String weiboId) {
        // The weibo id is bound as a query argument and the row's JSON column is parsed; the
        // caller expects the row to exist, as moveToFirst's result is not checked.
        Cursor cursor = helper.query(null, SelectPublic.WEIBO_ID + "=?", new String[]{weiboId}, null);
        try {
            cursor.moveToFirst();
            return SelectPublicTimeLineItem.fromJson(cursor.getString(cursor.getColumnIndex(SelectPublic.JSON)));
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the row count and closes the cursor.
     */
    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    /**
     * The receiver runs on the main looper and updates the tables on a background task.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round runs pending main-looper tasks, then sleeps 10 ms so background work can
        // progress; once 5000 ms pass without the condition holding, the assertion fails the test.
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("condition not met within 5 s", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
