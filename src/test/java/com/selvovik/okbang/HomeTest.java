/*
 * Checks that each tab of the main screen shows only the gifts of its own class, as fetched from
 * the server. The test registers a user, gives it an avatar and posts three gifts, two of class 1
 * and one of class 2. It then launches the main activity and waits until each page's list reaches
 * its expected size. Finally it compares the titles in order and waits for the poster's picture to
 * load.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.fragment.HomeFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHost {

    /**
     * Finds the page by the gift class stored in each fragment's arguments, not by tab position.
     * Every fragment in the manager is expected to carry arguments, and an AssertionError is
     * thrown when none has the class.
     */
    private View pageOfClass(MainActivity activity, int giftClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(HomeFragment.ARG_GIFT_CLASS) == giftClass) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page of class " + giftClass);
    }

    private List<String> titlesOfClass(MainActivity activity, int giftClass) {
        return texts(pageOfClass(activity, giftClass), R.id.txt_title);
    }

    @Test
    public void eachTabListsItsClassOfGiftsFromTheServer() throws IOException {
        String token = register("13800000001", "secret1");
        giveAvatar(token);
        postGift(token, "奶茶跑腿", "1", "1", "1", "6");
        postGift(token, "帮取快递", "2", "3", "3", "6");
        postGift(token, "商家促销", "1", "2", null, "6");

        final MainActivity activity = launch(MainActivity.class);

        // Both counts are awaited because the two pages load separately, and asserting right after
        // launch could see empty lists.
        waitFor(() -> titlesOfClass(activity, 1).size() == 2 && titlesOfClass(activity, 2).size() == 1);
        // The class 1 titles are expected in the reverse of the order in which they were posted.
        assertEquals(Arrays.asList("商家促销", "奶茶跑腿"), titlesOfClass(activity, 1));
        assertEquals(Arrays.asList("帮取快递"), titlesOfClass(activity, 2));
        waitForPicture((ImageView) pageOfClass(activity, 2).findViewById(R.id.gift_avatar));
    }
}
