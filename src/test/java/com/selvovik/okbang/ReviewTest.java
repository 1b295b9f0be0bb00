/*
 * Drives the owner's review of submitted work. openTaskers builds a gift with two finished reports
 * through ApiManager and opens the tasker list as the owner. Each test then passes one report and
 * rejects the other, once from the list rows and once from the report screen. Results are checked
 * on screen and by reading the server again through taskerOf, which relies on the tokens and gift
 * id that openTaskers stores.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvovik.okbang.activity.ChatActivity;
import com.selvovik.okbang.activity.EmployerCompleteActivity;
import com.selvovik.okbang.activity.PicActivity;
import com.selvovik.okbang.activity.TaskersActivity;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.pojo.File;
import com.selvovik.okbang.pojo.Tasker;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit.mime.TypedFile;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest extends AppHost {

    /**
     * Tokens returned by register and the id returned by postGift. openTaskers fills them, so
     * taskerOf only works after it has run.
     */
    private String owner, first, second, gift;

    /**
     * Two taskers took the owner's gift and each sent a report; the first with a message and a
     * picture.
     */
    private TaskersActivity openTaskers() throws Exception {
        owner = register("13800000051", "secret51");
        gift = postGift(owner, "搬家帮手", "2", "3", "3", "6");
        first = register("13800000052", "secret52");
        second = register("13800000053", "secret53");
        giveAvatar(first);
        // The picture is uploaded once with the first tasker's token, and only its server-side
        // name is kept. That name, plus a trailing semicolon, becomes the first report's
        // attachment list.
        List<File> uploaded = ApiManager.uploadPicture(first, Collections.singletonMap("a.png[]",
                new TypedFile("image/png", picture("report.png")))).toBlocking().first().getData();
        for (String tasker : new String[]{first, second}) {
            ApiManager.obtainGift(tasker, gift, 1).toBlocking().first();
            // Each tasker is newly registered and has taken only this gift, so item 0 of its first
            // execution page is the task just obtained.
            String task = ApiManager.listMyTasks(tasker, "execution", 1).toBlocking().first().getData().getTasks().get(0).getTaskId();
            // Only the first tasker's report carries a message and an attachment; the second sends
            // nulls for both.
            ApiManager.employeeCompleteGift(tasker, task, tasker.equals(first) ? "搬完了" : null,
                    tasker.equals(first) ? uploaded.get(0).getName() + ";" : null).toBlocking().first();
        }
        // The screen opens as the gift's owner after both reports are on the server, so its first
        // load already lists two taskers.
        logIn(owner);
        return launch(TaskersActivity.class, new Intent(app, TaskersActivity.class).putExtra(TaskersActivity.EXTRA_GIFT_ID, gift));
    }

    /**
     * Matches the token's profile id against the first page of the owner's tasker list, so each
     * call returns what the server now stores. A missing tasker fails the test with the id as the
     * message.
     */
    private Tasker taskerOf(String token) {
        String id = ApiManager.getProfile(token).toBlocking().first().getData().getId();
        for (Tasker tasker : ApiManager.listTaskers(owner, gift, 1).toBlocking().first().getData()) {
            if (tasker.getUserId().equals(id)) {
                return tasker;
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Works on the most recently shown dialog, so it must run right after the click that opens the
     * reason dialog.
     */
    private static void reject(String reason) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(reason);
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void taskersListPassesRejectsAndChats() throws Exception {
        TaskersActivity taskers = openTaskers();
        final RecyclerView rows = (RecyclerView) taskers.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);
        // The list puts the second tasker at position 0 and the first at position 1, as the number
        // shown below confirms.
        View secondRow = rows.getChildAt(0);
        View firstRow = rows.getChildAt(1);
        assertEquals("13800000053", text(secondRow, R.id.edit_nickname));
        assertEquals("待确认", text(secondRow, R.id.txt_task_status));
        assertEquals(View.VISIBLE, secondRow.findViewById(R.id.button_bar).getVisibility());
        // Only the first tasker was given an avatar.
        waitForPicture((ImageView) firstRow.findViewById(R.id.img_avatar));
        assertEquals("搬完了", text(firstRow, R.id.txt_info));
        // The first row's holder, reused for the second tasker, drops the first one's message.
        RecyclerView.ViewHolder reused = rows.getChildViewHolder(firstRow);
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(reused, 0);
        assertEquals("", text(firstRow, R.id.txt_info));
        ((RecyclerView.Adapter) rows.getAdapter()).bindViewHolder(reused, 1);

        // The holder was bound back to position 1 just before this, so this row again belongs to
        // the first tasker.
        click(firstRow.findViewById(R.id.btn_chat));
        assertEquals(taskerOf(first).getUserId(),
                follow(taskers, ChatActivity.class).getIntent().getStringExtra(ChatActivity.EXTRA_FRIEND_ID));

        // Once the server accepts the reason, the row shows the rejected status and hides its
        // buttons, and the reason comes back as the owner's end message.
        click(firstRow.findViewById(R.id.btn_reject));
        reject("没搬完");
        waitFor(() -> "未通过".equals(text(rows.getChildAt(1), R.id.txt_task_status)));
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.button_bar).getVisibility());
        assertEquals("没搬完", taskerOf(first).getEmployerEndMsg());

        // A pass needs no reason. The second tasker's profile score then reads 5.0 and the first
        // bill history entry reads +5.0.
        click(rows.getChildAt(0).findViewById(R.id.btn_pass));
        waitFor(() -> "已完成".equals(text(rows.getChildAt(0), R.id.txt_task_status)));
        assertEquals("5.0", ApiManager.getProfile(second).toBlocking().first().getData().getScore());
        assertEquals("+5.0", ApiManager.billHistory(second, 1, 15).toBlocking().first().getData().getHistory().get(0).getMoney());
    }

    @Test
    public void reportScreenShowsTheReportAndPassesOrRejects() throws Exception {
        TaskersActivity taskers = openTaskers();
        final RecyclerView rows = (RecyclerView) taskers.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getChildCount() == 2);

        click(rows.getChildAt(1));
        EmployerCompleteActivity report = follow(taskers, EmployerCompleteActivity.class);
        assertEquals("13800000052", text(report.getWindow().getDecorView(), R.id.edit_nickname));
        assertEquals("待确认", text(report.getWindow().getDecorView(), R.id.txt_task_status));
        assertEquals("搬完了", text(report.getWindow().getDecorView(), R.id.txt_info));
        waitForPicture((ImageView) report.findViewById(R.id.img_avatar));
        final RecyclerView thumbnails = (RecyclerView) report.findViewById(R.id.rv_thumbnail);
        waitFor(() -> thumbnails.getChildCount() == 1);
        click(thumbnails.getChildAt(0));
        // -1 is the default, so a picture screen opened without a position fails the test.
        assertEquals(0, follow(report, PicActivity.class).getIntent().getIntExtra("position", -1));

        shadowOf(report).clickMenuItem(R.id.action_chat);
        follow(report, ChatActivity.class);

        // A rejection from the report screen closes it once the server has answered; status and
        // message are then read from the server.
        click(report.findViewById(R.id.btn_reject));
        reject("照片不清楚");
        waitFor(report::isFinishing);
        assertEquals("4", taskerOf(first).getTaskStatus());
        assertEquals("照片不清楚", taskerOf(first).getEmployerEndMsg());

        click(rows.getChildAt(0));
        report = follow(taskers, EmployerCompleteActivity.class);
        click(report.findViewById(R.id.btn_pass));
        waitFor(report::isFinishing);
        assertEquals("3", taskerOf(second).getTaskStatus());
        // startsWith also accepts a longer rendering of the same value, such as 5.00.
        assertTrue(ApiManager.getProfile(second).toBlocking().first().getData().getScore().startsWith("5.0"));
    }
}
