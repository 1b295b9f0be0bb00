/*
 * Launches the main activity without logging in and checks the first screen. The running
 * application must be the test application, and an action bar must be set. The tab layout must
 * hold exactly two tabs with the expected labels, and register and login buttons must exist.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.app.OkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsToolbarTabsAndLoginButtons() {
        // setup() takes the activity through create, start, resume and visible, so views and the
        // action bar exist before the asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(OkApp.getInstance() instanceof TestApp);
        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("商家悬赏", tabs.getTabAt(0).getText());
        assertEquals("个人悬赏", tabs.getTabAt(1).getText());
        assertNotNull(activity.findViewById(R.id.btn_register));
        assertNotNull(activity.findViewById(R.id.login_button));
    }
}
