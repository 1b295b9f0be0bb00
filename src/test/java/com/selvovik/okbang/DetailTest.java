/*
 * Robolectric tests of the gift detail screen against AppHost's stub server. A helper builds the
 * scene through ApiManager: an author with an avatar uploads two pictures, posts a gift with them
 * as covers and adds two comments, then a second user logs in and opens the gift. The tests check
 * what the screen shows and what commenting, sharing, chat, accept, the picture viewer and its
 * save button do, waiting with waitFor for each server answer.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovik.okbang.activity.ChatActivity;
import com.selvovik.okbang.activity.DetailActivity;
import com.selvovik.okbang.activity.PicActivity;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.Comment;
import com.selvovik.okbang.pojo.File;
import com.selvovik.okbang.widget.HackyViewPager;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import retrofit.mime.TypedFile;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppHost {

    /**
     * Set by openGiftWithCoversAndComments: the author's token, the posted gift's id and the
     * server-side names of its two covers.
     */
    private String author;
    private String giftId;
    private String[] covers;

    /**
     * Uploads one PNG twice under two part names in a LinkedHashMap, which keeps that order, and
     * joins the returned names as "a;b;" for the cover field. The gift is then read back as the
     * single row of a one-row page filtered by class 2, the class it was posted under. Logging in
     * a different user last makes the viewer someone other than the author.
     */
    private DetailActivity openGiftWithCoversAndComments() throws IOException {
        author = register("13800000031", "secret31");
        giveAvatar(author);
        Map<String, TypedFile> pictures = new LinkedHashMap<>();
        java.io.File picture = new java.io.File("src/main/res/drawable/avatar_placeholder.png");
        pictures.put("a.png[]", new TypedFile("image/png", picture));
        pictures.put("b.png[]", new TypedFile("image/png", picture));
        List<File> uploaded = ApiManager.uploadPicture(author, pictures).toBlocking().first().getData();
        covers = new String[]{uploaded.get(0).getName(), uploaded.get(1).getName()};
        ApiManager.postGift(author, "帮忙取快递", covers[0] + ";" + covers[1] + ";", "菜鸟驿站", 1,
                "2099-01-01 12:00:00", 8f, 2, "2", "6", "2", "3", "3").toBlocking().first();
        giftId = ApiManager.briefGiftList(1, 1, 2, null, null, null).toBlocking().first().get(0).getId();
        ApiManager.postComment(author, giftId, "第一条").toBlocking().first();
        ApiManager.postComment(author, giftId, "第二条").toBlocking().first();

        logIn(register("13800000032", "secret32"));
        return launch(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra(DetailActivity.EXTRA_ID, giftId));
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * The adapter counts header views first, so comment row 0 sits at index getHeaderViewsCount();
     * with one header, two comments give getCount() of 3.
     */
    private static String comment(ListView list, int row) {
        ListAdapter adapter = list.getAdapter();
        return ((Comment) adapter.getItem(row + list.getHeaderViewsCount())).getContent();
    }

    @Test
    public void detailShowsTheGiftTakesCommentsSharesChatsAndAccepts() throws IOException {
        final DetailActivity detail = openGiftWithCoversAndComments();
        final ListView comments = (ListView) detail.findViewById(R.id.comments_list);
        // Waits for the title and for three rows: the header plus the two comments.
        waitFor(() -> "帮忙取快递".contentEquals(detail.getTitle()) && comments.getCount() == 3);
        assertEquals("菜鸟驿站", text(detail, R.id.txt_desc));
        // Rest 2 and money 8f from the postGift call show as "2 个剩余" and "8.0".
        assertEquals("2 个剩余", text(detail, R.id.txt_gift_rest));
        assertEquals("8.0", text(detail, R.id.txt_money));
        assertEquals("13800000031", text(detail, R.id.txt_author_name));
        assertEquals("13800000031", text(detail, R.id.txt_phone));
        waitForPicture((ImageView) detail.findViewById(R.id.img_avatar));
        assertTrue(text(detail, R.id.txt_end_time).endsWith(" 截止"));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_thumbnail)).getAdapter().getItemCount());
        // Comments are listed newest first.
        assertEquals("第二条", comment(comments, 0));
        assertEquals("第一条", comment(comments, 1));

        // An empty comment is refused with a toast; a real one is prepended, clears the input and
        // reaches the server.
        click(detail.findViewById(R.id.send_button));
        assertEquals("请先填写评论内容", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.input_content, "我来");
        click(detail.findViewById(R.id.send_button));
        waitFor(() -> comments.getCount() == 4);
        assertEquals("我来", comment(comments, 0));
        assertEquals("", text(detail, R.id.input_content));
        assertEquals("我来", ApiManager.getComments(giftId, 1, 20).toBlocking().first().get(0).getContent());

        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(detail.getString(R.string.share_prefix) + "帮忙取快递"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/" + giftId));

        // The chat opens with the author's user id, looked up from the author's profile, as the
        // friend.
        click(detail.findViewById(R.id.btn_chat));
        ChatActivity chat = follow(detail, ChatActivity.class);
        assertEquals(ApiManager.getProfile(author).toBlocking().first().getData().getId(),
                chat.getIntent().getStringExtra(ChatActivity.EXTRA_FRIEND_ID));

        // The first accept lowers the remaining count on the server from 2 to 1; a second accept
        // is refused with the server's message.
        click(detail.findViewById(R.id.accept_button));
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", ApiManager.getGift(giftId).toBlocking().first().getGiftRest());
        click(detail.findViewById(R.id.accept_button));
        waitFor(() -> "你已经领取过这个悬赏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clicking the second thumbnail once its picture has loaded opens PicActivity on index 1 of 2;
     * saving then queues exactly one download, for the URL of the second cover.
     */
    @Test
    public void aThumbnailOpensThePicturesAndSaveDownloadsTheShownOne() throws IOException {
        final DetailActivity detail = openGiftWithCoversAndComments();
        final RecyclerView thumbnails = (RecyclerView) detail.findViewById(R.id.rv_thumbnail);
        waitFor(() -> thumbnails.getAdapter() != null && thumbnails.findViewHolderForAdapterPosition(1) != null);
        waitForPicture((ImageView) thumbnails.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image));
        click(thumbnails.findViewHolderForAdapterPosition(1).itemView);

        PicActivity pictures = follow(detail, PicActivity.class);
        HackyViewPager pager = (HackyViewPager) pictures.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        click(pictures.findViewById(R.id.fab_save));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(Util.getFileUrl(covers[1]), shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /**
     * Opening an id with no gift behind it ends in the error toast; with no gift loaded, the chat
     * button starts no activity.
     */
    @Test
    public void withoutItsGiftTheChatButtonOpensNothing() {
        logIn(register("13800000033", "secret33"));
        DetailActivity detail = launch(DetailActivity.class, new Intent(app, DetailActivity.class).putExtra(DetailActivity.EXTRA_ID, "404"));
        waitFor(() -> "数据错误".equals(ShadowToast.getTextOfLatestToast()));
        click(detail.findViewById(R.id.btn_chat));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
