package com.velbelia.readingclub;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.velbelia.readingclub.ui.MainActivity;
import com.velbelia.readingclub.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs S1 to S7: from the launcher to the main screen and its tabs, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class LauncherJobsTest {

    private Host host;

    @Before
    public void setUp() {
        Host.startServer();
        host = new Host();
    }

    @Test
    public void guideSkipOpensMainScreen() {
        host.start(WelcomeActivity.class);
        host.click(R.id.tv_jump);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(1, host.depth());
    }

    @Test
    public void lastGuidePageEntersMainScreenByItself() {
        Activity welcome = host.start(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.guide_pic_content);
        pager.setCurrentItem(3);
        host.settle();
        assertTrue(host.until(() -> host.top() instanceof MainActivity));
    }
}
