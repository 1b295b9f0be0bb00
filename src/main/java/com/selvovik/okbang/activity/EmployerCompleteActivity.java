/*
 * Shows a tasker's submitted result for a task and lets the employer accept or reject it. onCreate
 * reads a Tasker from the launching intent and fills the avatar, nickname, status text, message
 * and an attachment thumbnail fragment from it. Both buttons feed employerCompleteTask with a
 * different status code, and that method sends the decision to the server on an IO thread and
 * closes the screen once the server reports success. The options menu opens a chat with the same
 * tasker.
 */
package com.selvovik.okbang.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.adapter.TasksAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.fragment.ThumbnailFragment;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.Tasker;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EmployerCompleteActivity extends RxBaseActivity {

    @Bind(R.id.img_avatar) CircleImageView imgAvatar;
    @Bind(R.id.edit_nickname) TextView txtNickname;
    @Bind(R.id.txt_task_status) TextView taskStatus;
    @Bind(R.id.txt_info) TextView comment;
    @Bind(R.id.thumbnail_container) FrameLayout thumbnailContainer;
    @Bind(R.id.btn_pass) Button completeButton;
    @Bind(R.id.btn_reject) Button declineButton;

    /**
     * Set once in onCreate and read later by the click handlers and the menu, so every later
     * action refers to the same tasker.
     */
    private Tasker tasker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employer_complete);
        ButterKnife.bind(this);

        // The intent must carry a Tasker parcelable under the key "TASKER", because every
        // following line dereferences it.
        tasker = getIntent().getParcelableExtra("TASKER");

        txtNickname.setText(tasker.getUserNicename());
        Glide.with(this)
                .load(Util.getFileUrl(tasker.getUserAvatar()))
                .dontAnimate()
                .into(imgAvatar);
        comment.setText(tasker.getTaskEndMsg());
        // The status arrives as a string and must parse as an integer; for example "2" is looked
        // up as TASK_STATUS_NAMES.get(2), while a non-numeric value throws NumberFormatException.
        taskStatus.setText(TasksAdapter.TASK_STATUS_NAMES.get(
                Integer.parseInt(tasker.getTaskStatus())
        ));

        // The thumbnail fragment is added into the bound container, so ButterKnife.bind must
        // already have run on the inflated layout.
        getFragmentManager()
                .beginTransaction()
                .add(R.id.thumbnail_container, ThumbnailFragment.newInstance(tasker.getAttachments()))
                .commit();
    }

    @OnClick(R.id.btn_pass)
    public void OnAcceptButtonClicked(View view) {
        // Status 0 marks acceptance and sends no deny text.
        employerCompleteTask(tasker.getTaskId(), 0, null);
    }

    @OnClick(R.id.btn_reject)
    public void OnDeclineButtonClicked(View view) {
        // Inflated without a parent because the dialog builder attaches the view itself.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        final EditText inputText = (EditText) dialogView.findViewById(R.id.input);
        // The negative button has no listener, so it only dismisses the dialog and sends nothing.
        Dialog alertDialog = new AlertDialogWrapper.Builder(this)
                .setTitle("请填写拒绝理由")
                .setView(dialogView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Status 1 marks rejection, and the reason text is read when the button is
                        // pressed, not when the dialog is built.
                        employerCompleteTask(tasker.getTaskId(), 1, inputText.getText().toString());
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Sends the decision with the app's stored token. The request runs on an IO thread and the
     * result comes back on the main thread so the Toast and finish can touch the UI. The
     * subscription is added to compositeSubscription and failures go to errorHandler.
     */
    private void employerCompleteTask(String taskId, int status, String denyText) {
        compositeSubscription.add(ApiManager.employerCompleteGift(OkApp.getInstance().getToken(), taskId, status, denyText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The server message is shown whatever the outcome, so a rejected request
                        // leaves the screen open with the reason visible and the employer can try
                        // again.
                        Toast.makeText(EmployerCompleteActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                        if (response.isSuccessful()) {
                            finish();
                        }
                    }
                }, errorHandler));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_employer_complete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;

        // The chat screen is addressed by the tasker's user id, passed under
        // ChatActivity.EXTRA_FRIEND_ID.
        if (item.getItemId() == R.id.action_chat) {
            Intent chatIntent = new Intent(this, ChatActivity.class);
            chatIntent.putExtra(ChatActivity.EXTRA_FRIEND_ID, tasker.getUserId());
            startActivity(chatIntent);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            // Items not handled here fall back to the default handling, and its result is
            // returned.
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

}
