/*
 * Tests the owner's side of gifts. It covers posting through the form, with its linked class,
 * group and type spinners, its field checks, its date and time pickers and an attached picture. It
 * also covers managing posted gifts on the my-gifts screen. openPostGift registers and logs in the
 * owner, opens the form from the main screen's add button and waits until the type spinner holds
 * two entries. Uploads are tracked through cache files whose names begin with "upload": there is
 * one per picked picture, and they are gone after a successful post. The last test aborts a gift,
 * opens its taskers and pages the list.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.MyGiftsActivity;
import com.selvovik.okbang.activity.PostGiftActivity;
import com.selvovik.okbang.activity.TaskersActivity;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.fragment.GiftFragment;
import com.selvovik.okbang.pojo.GiftWithUser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OwnerTest extends AppHost {

    /**
     * Token of the owner, set by openPostGift or directly in the last test.
     */
    private String owner;

    private PostGiftActivity openPostGift() {
        owner = register("13800000041", "secret41");
        logIn(owner);
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.fab_add));
        final PostGiftActivity post = follow(main, PostGiftActivity.class);
        // A count of two types means the category lists have loaded, so the tests can read the
        // spinners right away.
        waitFor(() -> ((Spinner) post.findViewById(R.id.spinner_type)).getCount() == 2);
        return post;
    }

    private static String selected(PostGiftActivity post, int spinnerId) {
        return ((Spinner) post.findViewById(spinnerId)).getSelectedItem().toString();
    }

    private static File[] uploadCopies(PostGiftActivity post) {
        return post.getCacheDir().listFiles((dir, name) -> name.startsWith("upload"));
    }

    @Test
    public void postGiftWithAPictureAfterTheEmptyFieldToasts() throws Exception {
        final PostGiftActivity post = openPostGift();
        // These are the selections a fresh form starts with, before any spinner is touched.
        assertEquals("商家悬赏", selected(post, R.id.spinner_class));
        assertEquals("餐饮", selected(post, R.id.spinner_group));
        assertEquals("奶茶", selected(post, R.id.spinner_type));
        // A new class refills the groups, and the types follow the selected group.
        ((Spinner) post.findViewById(R.id.spinner_class)).setSelection(1);
        waitFor(() -> "取快递".equals(selected(post, R.id.spinner_type)));
        assertEquals("跑腿", selected(post, R.id.spinner_group));

        // Each post with a field left empty shows a toast for the first empty field. The order is
        // title, description, reward, then amount. The zero-count check confirms that nothing has
        // been posted so far.
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals("请先填写标题", ShadowToast.getTextOfLatestToast());
        type(post, R.id.title_text, "买奶茶");
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals("请先填写任务描述", ShadowToast.getTextOfLatestToast());
        type(post, R.id.desc_text, "一杯珍珠奶茶");
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals("请先填写奖励金额", ShadowToast.getTextOfLatestToast());
        type(post, R.id.txt_money, "6.5");
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals("请先填写数量", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) ApiManager.briefGiftList(1, 15, 1, null, null, null).toBlocking().first().size());
        type(post, R.id.amount, "2");

        click(post.findViewById(R.id.end_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 0 appears as 01 in the field.
        date.updateDate(2099, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(post.findViewById(R.id.txt_end_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2099-01-02", ((EditText) post.findViewById(R.id.end_date)).getText().toString());
        assertEquals("18:30", ((EditText) post.findViewById(R.id.txt_end_time)).getText().toString());

        // The next button leads to the picture step. Picking one picture must create exactly one
        // cache copy and one thumbnail.
        click(post.findViewById(R.id.btn_next));
        click(post.findViewById(R.id.btn_add));
        pickPicture(post);
        assertEquals(1, uploadCopies(post).length);
        assertEquals(1, ((LinearLayout) post.findViewById(R.id.thumbnails)).getChildCount());

        shadowOf(post).clickMenuItem(R.id.action_post);
        // Finishing marks a successful post, after which the cache copy must have been deleted.
        waitFor(post::isFinishing);
        assertEquals(0, uploadCopies(post).length);
        // The gift is found through the class, group and type that the form had selected. The
        // cover is one server file name followed by a semicolon.
        String id = ApiManager.briefGiftList(1, 15, 2, "3", "3", "6").toBlocking().first().get(0).getId();
        GiftWithUser gift = ApiManager.getGift(id).toBlocking().first();
        assertEquals("买奶茶", gift.getTitle());
        assertEquals("6.5", gift.getMoneySingle());
        assertTrue(gift.getCover().matches("f\\d+\\.png;"));
    }

    @Test
    public void aFailedUploadPostsNothingAndItsCopyIsSentAgain() throws Exception {
        final PostGiftActivity post = openPostGift();
        // A group without types empties the type list.
        ((Spinner) post.findViewById(R.id.spinner_group)).setSelection(1);
        waitFor(() -> ((Spinner) post.findViewById(R.id.spinner_type)).getCount() == 0);
        // settle() lets pending work finish, so the checks see that an empty type list leaves no
        // selection and shows no toast.
        settle();
        assertNull(((Spinner) post.findViewById(R.id.spinner_type)).getSelectedItem());
        assertNull(ShadowToast.getTextOfLatestToast());
        type(post, R.id.title_text, "无图悬赏");
        type(post, R.id.desc_text, "图片没传上去");
        type(post, R.id.txt_money, "1");
        type(post, R.id.amount, "1");
        click(post.findViewById(R.id.btn_next));
        click(post.findViewById(R.id.btn_add));
        pickPicture(post);
        // The saved copy is lost before it is sent, so the server refuses the empty picture.
        new FileOutputStream(uploadCopies(post)[0]).close();

        shadowOf(post).clickMenuItem(R.id.action_post);
        waitFor(() -> "图片为空".equals(ShadowToast.getTextOfLatestToast()));
        // The failed upload leaves the form open and posts no gift.
        assertFalse(post.isFinishing());
        assertTrue(ApiManager.briefGiftList(1, 15, 1, null, null, null).toBlocking().first().isEmpty());

        // Refilling the same cache copy and posting again must succeed, so the kept copy is sent
        // again after a failure. The two listings that follow check which filters the new gift
        // matches.
        Files.copy(picture("again.png").toPath(), uploadCopies(post)[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(post).clickMenuItem(R.id.action_post);
        waitFor(post::isFinishing);
        String id = ApiManager.briefGiftList(1, 15, 1, "2", null, null).toBlocking().first().get(0).getId();
        assertTrue(ApiManager.briefGiftList(1, 15, 1, null, "1", null).toBlocking().first().isEmpty());
        assertTrue(ApiManager.getGift(id).toBlocking().first().getCover().matches("f\\d+\\.png;"));
    }

    @Test
    public void theFormOutlivesANewViewAndARecreatedScreen() {
        PostGiftActivity post = openPostGift();
        // Rebuilding the first fragment's view must refill the spinners, so the type count is
        // awaited again.
        remakeView(post, post.getSupportFragmentManager().getFragments().get(0));
        final PostGiftActivity shown = post;
        waitFor(() -> ((Spinner) shown.findViewById(R.id.spinner_type)).getCount() == 2);

        type(post, R.id.title_text, "转个身");
        type(post, R.id.desc_text, "屏幕转了");
        // "." is refused as a reward before anything is sent. The corrected reward then has to
        // survive recreate(), because the post is made from the new instance.
        type(post, R.id.txt_money, ".");
        type(post, R.id.amount, "1");
        shadowOf(post).clickMenuItem(R.id.action_post);
        assertEquals("请填写正确的金额", ShadowToast.getTextOfLatestToast());
        type(post, R.id.txt_money, "3");

        final PostGiftActivity again = recreate(post);
        shadowOf(again).clickMenuItem(R.id.action_post);
        waitFor(again::isFinishing);
        assertEquals("转个身", ApiManager.briefGiftList(1, 15, 1, null, null, null).toBlocking().first().get(0).getTitle());
    }

    /**
     * Picks the GiftFragment whose arguments hold the given category, and fails with the category
     * as message when none matches.
     */
    private GiftFragment page(MyGiftsActivity activity, String category) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GiftFragment && category.equals(fragment.getArguments().getString(GiftFragment.ARG_CATEGORY))) {
                return (GiftFragment) fragment;
            }
        }
        throw new AssertionError(category);
    }

    private static RecyclerView rows(Fragment fragment) {
        return ((SuperRecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getRecyclerView();
    }

    @Test
    public void myGiftsAbortMovesAGiftAndTaskersOpenFromIt() {
        owner = register("13800000042", "secret42");
        // The kept gift is taken by the tasker and stays in execution. The other is the one the
        // owner aborts.
        String kept = postGift(owner, "还在悬赏", "1", "1", "1", "6");
        String aborted = postGift(owner, "要终止的", "2", "3", "3", "6");
        String tasker = register("13800000043", "secret43");
        ApiManager.obtainGift(tasker, kept, 1).toBlocking().first();
        logIn(owner);
        MainActivity main = launch(MainActivity.class);
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.navigation))
                .getMenu().findItem(R.id.my_gifts));
        final MyGiftsActivity gifts = follow(main, MyGiftsActivity.class);
        final GiftFragment doing = page(gifts, "execution");
        final GiftFragment done = page(gifts, "completion");
        // Both gifts start in execution, and the aborted one is in the first row.
        waitFor(() -> rows(doing).getAdapter().getItemCount() == 2 && rows(doing).getChildCount() == 2);
        assertEquals(0, rows(done).getAdapter().getItemCount());

        View abortedRow = rows(doing).getChildAt(0);
        assertEquals("要终止的", ((TextView) abortedRow.findViewById(R.id.txt_title)).getText().toString());
        click(abortedRow.findViewById(R.id.btn_abort));
        waitFor(() -> "悬赏已终止".equals(ShadowToast.getTextOfLatestToast()) && rows(doing).getAdapter().getItemCount() == 1);
        // The completion page is refreshed by hand before its row is checked.
        done.onRefresh();
        waitFor(() -> rows(done).getChildCount() == 1);
        // Rows on the completion page hide the abort button.
        assertEquals(View.GONE, rows(done).getChildAt(0).findViewById(R.id.btn_abort).getVisibility());
        // The server must list the aborted gift as the first completed gift.
        assertEquals(aborted, ApiManager.listMyGifts(owner, "completion", 1, 15).toBlocking().first().getData().getGifts().get(0).getId());

        Button taskers = (Button) rows(doing).getChildAt(0).findViewById(R.id.btn_taskers);
        // The remaining row's button shows its one tasker, and tapping it opens the taskers screen
        // with that gift's id.
        assertEquals("参与者 1", taskers.getText().toString());
        click(taskers);
        assertEquals(kept, follow(gifts, TaskersActivity.class).getIntent().getStringExtra(TaskersActivity.EXTRA_GIFT_ID));

        // Past a first page: scrolling near the end appends the next page, and only once.
        for (int i = 0; i < 18; i++) {
            postGift(owner, "悬赏 " + i, "1", "1", "1", "6");
        }
        // Eighteen more gifts make 19 in execution. After the refresh the first page holds
        // REQUEST_PAGE_SIZE rows, and scrollInTheNextPage expects the list to grow to 19.
        doing.onRefresh();
        waitFor(() -> rows(doing).getAdapter().getItemCount() == GiftFragment.REQUEST_PAGE_SIZE);
        scrollInTheNextPage(rows(doing), 19);
    }
}
