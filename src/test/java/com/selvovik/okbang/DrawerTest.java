/*
 * Drives the navigation drawer of logged-in screens by passing real menu items to each activity's
 * item handler, then checks which screen follows and whether the current one finishes. The single
 * test walks from the main page to gifts, tasks, settings and back to explore. Switching between
 * main pages finishes the current activity, while settings opens on top of the tasks screen and
 * leaves it running.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;

import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.MyGiftsActivity;
import com.selvovik.okbang.activity.MyTasksActivity;
import com.selvovik.okbang.activity.NavBaseActivity;
import com.selvovik.okbang.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends AppHost {

    /**
     * Looks the item up in the activity's own navigation view so the handler gets a real MenuItem.
     * It then idles so that any started activity or finish is processed before the caller asserts.
     */
    private static void select(NavBaseActivity activity, int itemId) {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void drawerItemsSwitchPagesAndOpenSettingsOnTop() {
        logIn(register("13800000013", "secret13"));
        MainActivity main = launch(MainActivity.class);
        // Selecting the page already shown must leave the main activity running.
        select(main, R.id.explore_page);
        assertFalse(main.isFinishing());

        select(main, R.id.my_gifts);
        assertTrue(main.isFinishing());
        MyGiftsActivity gifts = follow(main, MyGiftsActivity.class);

        select(gifts, R.id.my_tasks);
        assertTrue(gifts.isFinishing());
        MyTasksActivity tasks = follow(gifts, MyTasksActivity.class);

        // Settings does not finish the current screen, so the later explore selection is still
        // made from the tasks activity.
        select(tasks, R.id.settings);
        assertFalse(tasks.isFinishing());
        follow(tasks, SettingsActivity.class);

        select(tasks, R.id.explore_page);
        assertTrue(tasks.isFinishing());
        follow(tasks, MainActivity.class);
    }
}
