package com.selvovik.okbang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;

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
@Config(shadows = BrowseTest.ShanghaiGeocoder.class)
public class BrowseTest extends AppHost {

    /**
     * The device's geocoder: every place is in Shanghai.
     */
    @Implements(Geocoder.class)
    public static class ShanghaiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    private MainActivity main;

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

    @Test
    public void pagesRefreshesAndOpensAGift() {
        String token = register("13800000021", "secret21");
        String first = postGift(token, "悬赏 0", "1", "1", "1", "6");
        for (int i = 1; i < 17; i++) {
            postGift(token, "悬赏 " + i, "1", "1", "1", "6");
        }
        main = launch(MainActivity.class);
        waitFor(() -> count(1) == HomeFragment.REQUEST_PAGE_SIZE);
        assertEquals("悬赏 16", titles(1).get(0));

        // Scrolling to the end: SuperRecyclerView asks for more with the last visible position.
        page(1).onMoreAsked(15, 5, 10);
        waitFor(() -> count(1) == 17);
        // Past the threshold that the paging condition sets, it only hides the progress.
        page(1).onMoreAsked(17, 5, 16);
        idle();
        assertEquals(17, count(1));

        postGift(token, "新悬赏", "1", "1", "1", "6");
        page(1).onRefresh();
        waitFor(() -> count(1) == 15 && titles(1).get(0).equals("新悬赏"));

        page(1).recyclerView.getRecyclerView().scrollToPosition(16);
        idle();
        page(1).onMoreAsked(15, 5, 10);
        waitFor(() -> count(1) == 18);
        page(1).recyclerView.getRecyclerView().scrollToPosition(17);
        idle();
        page(1).recyclerView.getRecyclerView().findViewHolderForAdapterPosition(17).itemView.performClick();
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
        waitFor(() -> home.groupsList.getAdapter() != null);
        assertEquals("[餐饮, 娱乐]", items(home.groupsList));

        home.groupsList.performItemClick(null, 0, 0);
        waitFor(() -> home.typesList.getAdapter() != null);
        assertEquals("[奶茶, 快餐]", items(home.typesList));
        home.typesList.performItemClick(null, 1, 0);
        waitFor(() -> count(1) == 1);
        assertEquals(Arrays.asList("快餐"), titles(1));
        assertFalse(home.filterPopupWindow.isShowing());

        shadowOf(main).clickMenuItem(R.id.action_filter);
        home.filterPopupWindow.getContentView().findViewById(R.id.btn_remove_type).performClick();
        waitFor(() -> count(1) == 3);

        shadowOf(main).clickMenuItem(R.id.action_filter);
        home.groupsList.performItemClick(null, 1, 0);
        waitFor(() -> count(1) == 1);
        assertEquals(Arrays.asList("电影"), titles(1));
        assertFalse(home.filterPopupWindow.isShowing());
    }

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
        postGift(token, "复旦的悬赏", "1", "1", "1", "6");
        postGift(token, "北大的悬赏", "1", "1", "1", "4");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        main = launch(MainActivity.class);
        waitFor(() -> count(1) == 2);

        shadowOf(main).clickMenuItem(R.id.action_place);
        PlaceActivity place = follow(main, PlaceActivity.class);
        final ListView cities = (ListView) place.findViewById(R.id.list_city);
        final ListView schools = (ListView) place.findViewById(R.id.list_school);
        waitFor(() -> cities.getCheckedItemPosition() == 1 && schools.getAdapter() != null
                && "复旦大学".equals(schools.getAdapter().getItem(0).toString()));
        assertEquals("上海", cities.getAdapter().getItem(1).toString());

        // Done does nothing until a school is checked.
        shadowOf(place).clickMenuItem(R.id.action_done);
        assertFalse(place.isFinishing());

        schools.performItemClick(null, 0, 0);
        shadowOf(place).clickMenuItem(R.id.action_done);
        assertTrue(place.isFinishing());
        returnResult(main, place);

        assertEquals("6", main.getSharedPreferences(main.getString(R.string.preferences_name), 0).getString("SCHOOL", null));
        waitFor(() -> count(1) == 1);
        assertEquals(Arrays.asList("复旦的悬赏"), titles(1));
    }
}
