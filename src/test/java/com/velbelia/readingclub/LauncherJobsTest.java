/*
 * Drives the app through a Host from WelcomeActivity or MainActivity, then checks which activity
 * is on top, how many are open, which views are checked and what text is shown. setUp runs before
 * every test: it starts the server and clears ActivityHolder.activity, and each test gets a new
 * Host. Asynchronous results are awaited with host.until on a condition, or with host.settle and
 * host.waitFor, before asserting. The update test raises the server's app version and sets it back
 * to "1" in a finally block, even when an assertion fails.
 */
package com.velbelia.readingclub;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.velbelia.modlogin.ThirdSmsLoginActivity;
import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the launcher to the main screen and its tabs, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class LauncherJobsTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        // A fresh start: the home config (and with it the advert) is not loaded yet.
        com.velbelia.readingclub.service.ActivityHolder.activity = null;
        // Each test builds its own Host, so no Host state from one test carries into the next.
        host = new Host();
    }

    @Test
    public void guideSkipOpensMainScreen() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        assertTrue(host.top() instanceof MainActivity);
        // A depth of 1 means the welcome screen was finished, not left open beneath MainActivity.
        assertEquals(1, host.depth());
        // back twice leaves the app, and the closed screen takes no more events
        Activity main = host.top();
        host.back();
        host.back();
        assertEquals(0, host.depth());
        assertFalse(EventBus.getDefault().isRegistered(main));
    }

    @Test
    public void lastGuidePageEntersMainScreenByItself() {
        Activity welcome = host.start(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.guide_pic_content);
        pager.setCurrentItem(3);
        // settle runs before the polling because the move to MainActivity is expected to come
        // after the page change, not within setCurrentItem.
        host.settle();
        assertTrue(host.until(() -> host.top() instanceof MainActivity));
    }

    @Test
    public void enterButtonOfTheLastGuidePageOpensTheMainScreenOnce() {
        Activity welcome = host.start(WelcomeActivity.class);
        ((ViewPager) welcome.findViewById(R.id.guide_pic_content)).setCurrentItem(3);
        host.settle();
        host.click(R.id.tv_go_to_app);
        // past the last page's two-second wait
        host.waitFor(2500);
        // The tap and the page's own timed entry may both fire, so a depth of 1 shows MainActivity
        // was opened only once.
        assertEquals(1, host.depth());
    }

    @Test
    public void readTabIsTheDefaultAndShowsTheSeedCategories() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        // This is checked at once, without waiting, so the read tab must already be selected when
        // the main screen is created.
        assertTrue(((android.widget.RadioButton) host.find(R.id.rb_read)).isChecked());
        assertTrue(host.until(() -> host.texts().contains("文学经典")));
    }

    @Test
    public void findTabShowsArticleCategoriesAndArticles() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_find);
        assertTrue(host.until(() -> host.texts().contains("读书心得")
                && host.texts().contains("夏日书单：十本适合慢慢读的好书")));
    }

    @Test
    public void mineTabAsksForLoginFirst() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        host.click(R.id.rb_mine);
        assertTrue(host.top() instanceof ThirdSmsLoginActivity);
    }

    @Test
    public void advertShowsOverTheMainScreenOnceTheHomeConfigIsLoadedAndSkips() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        // A non-null ActivityHolder.activity is the condition that must hold before MainActivity
        // is started again; the advert then opens above it and stays until tv_ad_time is clicked.
        assertTrue(host.until(() -> com.velbelia.readingclub.service.ActivityHolder.activity != null));
        host.start(MainActivity.class);
        assertTrue(host.top() instanceof com.velbelia.readingclub.ui.AdActivity);
        host.click(R.id.tv_ad_time);
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void newerServerVersionPromptsAnUpdateWithItsNotes() {
        com.velbelia.stubserver.State.get().setAppVersion("2");
        try {
            host.start(MainActivity.class);
            // screenRoot must also be non-null, so the dialog check only passes once a screen is
            // showing.
            assertTrue(host.until(() -> host.screenRoot() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.velbelia.readingclub.ui.AppUpdateDialog
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
            host.click(R.id.tv_update_now);
            assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        } finally {
            com.velbelia.stubserver.State.get().setAppVersion("1");
        }
    }

    @Test
    public void pushNotificationOpensTheBookItNames() throws Exception {
        host.start(MainActivity.class);
        android.app.Notification n = host.push("新书上架", "{\"meg_type\":5,\"content\":\"1\"}", 7);
        // getSavedIntent reads the intent held by the notification's PendingIntent without sending
        // it; the payload's content "1" must come back as its book_id extra.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(com.velbelia.readingclub.ui.read.bookbrowser.BookBrowseActivity.class.getName(),
                opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("book_id"));
    }
}
