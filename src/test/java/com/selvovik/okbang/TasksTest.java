/*
 * Covers a tasker submitting work on a taken gift. takeGift sets up the gift and signs the tasker
 * in, each test submits from EmployeeCompleteActivity, and report() reads the outcome back through
 * the owner's tasker list. One test reaches the screen from the task list and checks that the list
 * reloads. The others launch the screen directly and check a text-only submission, a submission by
 * the wrong user and a failed picture upload.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.activity.EmployeeCompleteActivity;
import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.MyTasksActivity;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.fragment.TaskFragment;
import com.selvovik.okbang.pojo.Tasker;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasksTest extends AppHost {

    /**
     * Owner and tasker tokens and the gift id; takeGift sets them and report reads them.
     */
    private String owner, gift, tasker;

    private void takeGift() {
        owner = register("13800000061", "secret61");
        gift = postGift(owner, "发传单", "1", "2", null, "6");
        tasker = register("13800000062", "secret62");
        ApiManager.obtainGift(tasker, gift, 1).toBlocking().first();
        // The app acts as the tasker from here on, unless a test signs someone else in.
        logIn(tasker);
    }

    /**
     * The gift has one tasker, so position 0 of the owner's first page is that tasker's record.
     */
    private Tasker report() {
        return ApiManager.listTaskers(owner, gift, 1).toBlocking().first().getData().get(0);
    }

    /**
     * Finds the fragment of one category by its category argument and returns the RecyclerView
     * inside its SuperRecyclerView. A missing category fails with its name.
     */
    private static RecyclerView rows(MyTasksActivity activity, String category) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment && category.equals(fragment.getArguments().getString(TaskFragment.ARG_CATEGORY))) {
                return ((SuperRecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getRecyclerView();
            }
        }
        throw new AssertionError(category);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aTaskInProgressIsSubmittedWithAPictureAndTheListReloads() throws Exception {
        takeGift();
        MainActivity main = launch(MainActivity.class);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(R.id.my_tasks));
        MyTasksActivity tasks = follow(main, MyTasksActivity.class);
        final RecyclerView doing = rows(tasks, "execution");
        // The execution list holds only the gift just taken.
        waitFor(() -> doing.getChildCount() == 1);
        assertEquals("发传单", text(doing.getChildAt(0), R.id.txt_title));
        assertEquals("5.0", text(doing.getChildAt(0), R.id.txt_money));
        assertEquals("进行中", text(doing.getChildAt(0), R.id.txt_task_status));

        click(doing.getChildAt(0));
        EmployeeCompleteActivity complete = follow(tasks, EmployeeCompleteActivity.class);
        // The row opens the completion screen for the same task id that the server lists for this
        // tasker.
        assertEquals(report().getTaskId(), complete.getIntent().getStringExtra(EmployeeCompleteActivity.EXTRA_TASK_ID));
        type(complete, R.id.edit_info, "发完了");
        click(complete.findViewById(R.id.btn_add));
        pickPicture(complete);
        shadowOf(complete).clickMenuItem(R.id.action_post);
        waitFor(complete::isFinishing);
        // The finished screen's result is handed back to the list so that it reloads; the row then
        // shows the submitted status in place of the in-progress one.
        returnResult(tasks, complete);

        waitFor(() -> doing.getChildCount() == 1 && "待确认".equals(text(doing.getChildAt(0), R.id.txt_task_status)));
        assertEquals("发完了", report().getTaskEndMsg());
        // Attachments are stored as picture names, each followed by a semicolon, for example
        // f12.png;.
        assertTrue(report().getAttachments().matches("f\\d+\\.png;"));
    }

    @Test
    public void withoutPicturesTheCompletionIsSentWithoutAttachments() {
        takeGift();
        EmployeeCompleteActivity complete = launch(EmployeeCompleteActivity.class, new Intent(app, EmployeeCompleteActivity.class)
                .putExtra(EmployeeCompleteActivity.EXTRA_TASK_ID, report().getTaskId()));
        type(complete, R.id.edit_info, "只有文字");
        shadowOf(complete).clickMenuItem(R.id.action_post);
        waitFor(complete::isFinishing);
        // A submission moves the status from 1 to 2, and without a picture no attachment list is
        // sent at all.
        assertEquals("2", report().getTaskStatus());
        assertNull(report().getAttachments());
    }

    @Test
    public void aRefusedSubmissionShowsTheServersMessageAndStays() {
        takeGift();
        // A third user signs in, so the task belongs to someone else. The server's refusal text
        // appears as a toast and the screen stays open.
        logIn(register("13800000063", "secret63"));
        EmployeeCompleteActivity complete = launch(EmployeeCompleteActivity.class, new Intent(app, EmployeeCompleteActivity.class)
                .putExtra(EmployeeCompleteActivity.EXTRA_TASK_ID, report().getTaskId()));
        shadowOf(complete).clickMenuItem(R.id.action_post);
        waitFor(() -> "这不是你的任务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(complete.isFinishing());
        assertEquals("1", report().getTaskStatus());
    }

    @Test
    public void aFailedPictureUploadSubmitsNothing() throws Exception {
        takeGift();
        EmployeeCompleteActivity complete = launch(EmployeeCompleteActivity.class, new Intent(app, EmployeeCompleteActivity.class)
                .putExtra(EmployeeCompleteActivity.EXTRA_TASK_ID, report().getTaskId()));
        click(complete.findViewById(R.id.btn_add));
        pickPicture(complete);
        // The saved copy is lost before it is sent, so the server refuses the empty picture.
        new FileOutputStream(complete.getCacheDir().listFiles((dir, name) -> name.startsWith("upload"))[0]).close();
        shadowOf(complete).clickMenuItem(R.id.action_post);
        waitFor(() -> "图片为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(complete.isFinishing());
        // Nothing reached the server, so the status is still 1.
        assertEquals("1", report().getTaskStatus());
    }
}
