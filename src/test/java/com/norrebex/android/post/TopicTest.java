/*
 * Drives the topic screens under Robolectric against the test server, which is started once for
 * the class. The first test opens a topic's app list from a topic extra, checks its header row and
 * that tapping an app records a start of the details screen with that app's package. The second
 * publishes a share through the server as one account, then likes it in the topic feed as another
 * and checks the count both on screen and on the server. The third reaches the topic screen from
 * the "more topics" list and lets it load that topic's apps.
 */
package com.norrebex.android.post;

import static com.norrebex.android.post.Screens.intent;
import static com.norrebex.android.post.Screens.open;
import static com.norrebex.android.post.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.norrebex.android.Activity.AppDetailsActivity;
import com.norrebex.android.Activity.BannerSpecialActivity;
import com.norrebex.android.Activity.CategoryTimeLineActivity;
import com.norrebex.android.Activity.MoreSpecialActivity;
import com.norrebex.android.Bean.SpecialItem;
import com.norrebex.android.Bean.SpecialList;
import com.norrebex.android.Bean.SpecialNameItem;
import com.norrebex.android.R;
import com.norrebex.android.testutil.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Topics: a topic's apps (BannerSpecialActivity) and its share feed (CategoryTimeLineActivity). */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @Test
    public void aTopicListsItsAppsAndOpensOne() {
        // Topic "1" is the topic whose feed the share tests open, and ShareTest.NOTES is among its
        // apps.
        SpecialNameItem topic = new SpecialNameItem("1", "效率必备", "提升效率的好帮手", "/img/special1.png", "2", "1");
        BannerSpecialActivity screen = open(BannerSpecialActivity.class,
                intent(BannerSpecialActivity.class).putExtra("specialnameItem", topic));
        assertEquals("效率必备", screen.getSupportActionBar().getTitle().toString());
        ListView apps = (ListView) screen.findViewById(R.id.content_listview);
        // Row 0 is read straight from the adapter with no waiting: it is the header with the
        // topic's description, present before any app row loads.
        assertEquals("提升效率的好帮手", text(apps.getAdapter().getView(0, null, apps), R.id.main_content));
        // App rows arrive asynchronously from the server, so the test waits for the one showing
        // the app's name and clicks at the position found.
        int row = Screens.waitForRow(apps, "每日笔记");
        apps.performItemClick(null, row, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ShareTest.NOTES, next.getStringExtra("package_name"));
    }

    @Test
    public void aShareIsLikedInTheTopicFeed() {
        Account author = Account.register("author");
        // The nanoTime suffix keeps the content unique on a server shared by every test, so the
        // row lookup matches only this share.
        final String content = "专题里的分享 " + System.nanoTime();
        String weiboId = author.share(ShareTest.NOTES, content);
        // Logging in as a second account makes the like come from someone other than the author.
        Screens.login(Account.register("fan"));
        CategoryTimeLineActivity feed = open(CategoryTimeLineActivity.class,
                intent(CategoryTimeLineActivity.class).putExtra("special_id", "1").putExtra("special_name", "效率必备"));
        final ListView list = (ListView) feed.findViewById(R.id.content_listview);
        int row = Screens.waitForRow(list, content);
        Screens.rowView(list, row).findViewById(R.id.do_praise_layout).performClick();
        Screens.until(new Callable<Boolean>() {
            public Boolean call() {
                // The row is looked up again by its content each round instead of reusing row,
                // since the list may rebuild its rows after the like.
                return "1".equals(text(Screens.rowView(list, Screens.row(list, content)), R.id.praise_count));
            }
        });
        // The author's detail call checks that the like reached the server and not only the row on
        // screen.
        assertEquals("1", author.detail("0", weiboId).getAsJsonObject("weibo").get("praise").getAsString());
    }

    /** The older home's "more topics" list opens the same topic screen. */
    @Test
    public void moreTopicsOpenTheTopicScreen() {
        SpecialItem topic = new SpecialItem();
        topic.setSpecial_id("2");
        topic.setSpecial_name("生活助手");
        topic.setDescription("让生活更方便");
        ArrayList<SpecialItem> topics = new ArrayList<SpecialItem>();
        topics.add(topic);
        MoreSpecialActivity more = open(MoreSpecialActivity.class,
                intent(MoreSpecialActivity.class).putExtra("specialList", new SpecialList(topics)));
        ListView list = (ListView) more.findViewById(R.id.more_special_list);
        // The click goes to the card view inside the row rather than to the list item, since that
        // view takes the row's clicks.
        Screens.rowView(list, 0).findViewById(R.id.more_special_cardview).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(BannerSpecialActivity.class.getName(), next.getComponent().getClassName());

        // Opening the recorded intent shows that its extras alone let the topic screen load topic
        // 2's apps.
        BannerSpecialActivity screen = open(BannerSpecialActivity.class, next);
        assertEquals("生活助手", screen.getSupportActionBar().getTitle().toString());
        Screens.waitForRow((ListView) screen.findViewById(R.id.content_listview), "晴天天气");
    }
}
