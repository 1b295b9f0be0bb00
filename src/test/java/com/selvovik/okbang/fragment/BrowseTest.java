/*
 * Exercises the home gift lists of MainActivity against the stub server: paging and refresh, the
 * filter popup of groups and types, and the place screen that picks a school. Each page is a
 * HomeFragment found by its gift-class argument, and the helpers count or read its rows. A shadow
 * Geocoder puts every location in Guangzhou and records what the place screen showed when the
 * lookup happened.
 */
package com.selvovik.okbang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.selvovik.okbang.AppHost;
import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.DetailActivity;
import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.PlaceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowseTest.GuangzhouGeocoder.class)
public class BrowseTest extends AppHost {

    /**
     * The device's geocoder: every place is in Guangzhou. It notes whether the place screen showed
     * its city list when it was asked.
     */
    @Implements(Geocoder.class)
    public static class GuangzhouGeocoder {
        /**
         * Stays null until the geocoder is first asked. assertTrue unboxes it, so a test that
         * never triggers the lookup fails with a NullPointerException.
         */
        static Boolean citiesShownWhenAsked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Scanning every lifecycle stage finds the place screen whatever stage it is in when
            // it asks. If several are found, the last one sets the flag.
            for (Stage stage : Stage.values()) {
                for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    if (activity instanceof PlaceActivity) {
                        citiesShownWhenAsked = ((ListView) activity.findViewById(R.id.list_city)).getAdapter() != null;
                    }
                }
            }
            // One address is returned whatever the coordinates or maxResults, with only its
            // locality set.
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    private MainActivity main;

    /**
     * Picks the fragment whose gift-class argument matches; every test reads page 1.
     */
    private HomeFragment page(int giftClass) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(HomeFragment.ARG_GIFT_CLASS) == giftClass) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no page of class " + giftClass);
    }

    private int count(int giftClass) {
        return page(giftClass).recyclerView.getAdapter().getItemCount();
    }

    private List<String> titles(int giftClass) {
        return texts(page(giftClass).getView(), R.id.txt_title);
    }

    /**
     * Shorthand for scrolling page 1's inner list, the only page the tests scroll.
     */
    private void scrollTo(int position) {
        scrollTo(page(1).recyclerView.getRecyclerView(), position);
    }

    @Test
    public void pagesRefreshesAndOpensAGift() {
        String token = register("13800000021", "secret21");
        String first = postGift(token, "悬赏 0", "1", "1", "1", "6");
        // Nineteen gifts in all, posted oldest first; the list shows the newest, 悬赏 18, at the
        // top.
        for (int i = 1; i < 19; i++) {
            postGift(token, "悬赏 " + i, "1", "1", "1", "6");
        }
        main = launch(MainActivity.class);
        waitFor(() -> count(1) == HomeFragment.REQUEST_PAGE_SIZE);
        assertEquals("悬赏 18", titles(1).get(0));

        scrollInTheNextPage(page(1).recyclerView.getRecyclerView(), 19);

        // Twenty gifts now exist. The refresh brings back 15 rows with the new gift on top, and
        // scrolling to 10 loads the remaining 5.
        postGift(token, "新悬赏", "1", "1", "1", "6");
        page(1).onRefresh();
        waitFor(() -> count(1) == 15 && titles(1).get(0).equals("新悬赏"));
        scrollTo(10);
        waitFor(() -> count(1) == 20);
        scrollTo(19);
        // Position 19 of the 20 newest-first rows is the oldest gift, 悬赏 0, so its click must
        // start DetailActivity with that gift's id.
        page(1).recyclerView.getRecyclerView().findViewHolderForAdapterPosition(19).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first, detail.getStringExtra(DetailActivity.EXTRA_ID));
    }

    @Test
    public void filterByTypeRemoveTypeAndByAGroupWithoutTypes() {
        String token = register("13800000022", "secret22");
        postGift(token, "奶茶", "1", "1", "1", "6");
        postGift(token, "快餐", "1", "1", "2", "6");
        postGift(token, "电影", "1", "2", null, "6");
        main = launch(MainActivity.class);
        waitFor(() -> count(1) == 3);

        shadowOf(main).clickMenuItem(R.id.action_filter);
        final HomeFragment home = page(1);
        assertTrue(home.filterPopupWindow.isShowing());
        // The group list is filled asynchronously, hence the wait before it is read.
        waitFor(() -> home.groupsList.getAdapter() != null);
        assertEquals("[餐饮, 娱乐]", items(home.groupsList));

        home.groupsList.performItemClick(null, 0, 0);
        waitFor(() -> home.typesList.getAdapter() != null);
        assertEquals("[奶茶, 快餐]", items(home.typesList));
        // Type 1 of group 0 leaves the one gift of that type, and choosing it closes the popup.
        home.typesList.performItemClick(null, 1, 0);
        waitFor(() -> count(1) == 1);
        assertEquals(Arrays.asList("快餐"), titles(1));
        assertFalse(home.filterPopupWindow.isShowing());

        shadowOf(main).clickMenuItem(R.id.action_filter);
        // Removing the type brings back all three gifts.
        home.filterPopupWindow.getContentView().findViewById(R.id.btn_remove_type).performClick();
        waitFor(() -> count(1) == 3);

        // A group without types, picked while a type is on, filters by the group alone.
        shadowOf(main).clickMenuItem(R.id.action_filter);
        // The types list still holds group 0's types, so item 0 filters to 奶茶.
        home.typesList.performItemClick(null, 0, 0);
        waitFor(() -> titles(1).equals(Arrays.asList("奶茶")));
        shadowOf(main).clickMenuItem(R.id.action_filter);
        home.groupsList.performItemClick(null, 1, 0);
        waitFor(() -> titles(1).equals(Arrays.asList("电影")));
        assertFalse(home.filterPopupWindow.isShowing());
    }

    /**
     * The adapter's items as one list string, such as [奶茶, 快餐], so they can be compared in a
     * single check.
     */
    private static String items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items.toString();
    }

    @Test
    public void placeChecksTheDevicesCityAndTheListsFollowTheSchool() {
        String token = register("13800000023", "secret23");
        // The two gifts differ only in their last argument, 8 and 4. After the school is chosen,
        // only the gift posted with 8 remains.
        postGift(token, "中大的悬赏", "1", "1", "1", "8");
        postGift(token, "北大的悬赏", "1", "1", "1", "4");
        // A last known GPS fix gives the app coordinates to look up through the shadow geocoder.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1);
        here.setLongitude(113.3);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main = launch(MainActivity.class);
        waitFor(() -> count(1) == 2);
        // The page's view is rebuilt and must load the same two gifts again.
        remakeView(main, page(1));
        waitFor(() -> count(1) == 2);

        shadowOf(main).clickMenuItem(R.id.action_place);
        PlaceActivity place = follow(main, PlaceActivity.class);
        final ListView cities = (ListView) place.findViewById(R.id.list_city);
        final ListView schools = (ListView) place.findViewById(R.id.list_school);
        // Position 2 is where the city list holds 广州, the city the geocoder returned, and that
        // city's schools load with 中山大学 first.
        waitFor(() -> cities.getCheckedItemPosition() == 2 && schools.getAdapter() != null
                && "中山大学".equals(schools.getAdapter().getItem(0).toString()));
        assertEquals("广州", cities.getAdapter().getItem(2).toString());
        // The device is asked for its city once the city list is shown, so the two belong together.
        assertTrue(GuangzhouGeocoder.citiesShownWhenAsked);

        // Done does nothing until a school is checked.
        shadowOf(place).clickMenuItem(R.id.action_done);
        assertFalse(place.isFinishing());

        schools.performItemClick(null, 0, 0);
        shadowOf(place).clickMenuItem(R.id.action_done);
        assertTrue(place.isFinishing());
        // The place screen's result goes back to MainActivity, which saves the school in
        // preferences and reloads the list with only that school's gift.
        returnResult(main, place);

        assertEquals("8", main.getSharedPreferences(main.getString(R.string.preferences_name), 0).getString("SCHOOL", null));
        waitFor(() -> count(1) == 1);
        assertEquals(Arrays.asList("中大的悬赏"), titles(1));
    }
}
