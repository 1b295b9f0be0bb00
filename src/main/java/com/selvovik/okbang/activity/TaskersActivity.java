/*
 * Shows who took a given gift and lets the employer act on each of them. onCreate reads the gift
 * id and wires the adapter's three buttons: pass, reject (after asking for a reason), and chat.
 * Each button reads an id from the clicked view's tag. The list loads in onResume, and every
 * review call reloads it afterwards, so the rows show the server's state after each action. All
 * requests run on the io scheduler, deliver on the main thread and are added to
 * compositeSubscription.
 */
package com.selvovik.okbang.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.selvovik.okbang.R;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.TaskersAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.Tasker;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The taskers of the gift given by EXTRA_GIFT_ID. A submitted task can be passed or rejected here;
 * a row opens its report in EmployerCompleteActivity.
 */
public class TaskersActivity extends RxBaseActivity implements BaseAdapter.OnItemClickListener {
    public static final String EXTRA_GIFT_ID = "EXTRA_GIFT_ID";

    private String giftId;
    TaskersAdapter taskersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Null if the starting intent lacks the extra; it is passed on to listTaskers unchecked.
        giftId = getIntent().getStringExtra(EXTRA_GIFT_ID);

        // Starts empty; rows arrive only through loadTaskers.
        taskersAdapter = new TaskersAdapter(null);
        taskersAdapter.setOnItemClickListener(this);
        taskersAdapter.setOnPositiveButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 0 with no text passes the task; the button's tag holds the task id.
                employerCompleteTask((String) v.getTag(), 0, null);
            }
        });
        taskersAdapter.setOnNegativeButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejection needs a reason first, so the call waits for the dialog's confirm
                // button.
                askRejectReason((String) v.getTag());
            }
        });
        taskersAdapter.setOnChatButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskersActivity.this, ChatActivity.class);
                // Here the button's tag is sent as the other user's id, not a task id.
                intent.putExtra(ChatActivity.EXTRA_FRIEND_ID, (String) v.getTag());
                startActivity(intent);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(taskersAdapter);
    }

    /**
     * Reloads on every return, so a review made in EmployerCompleteActivity shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadTaskers();
    }

    private void loadTaskers() {
        // Fetches only page 1 of the gift's taskers and replaces the whole data set with it.
        compositeSubscription.add(ApiManager.listTaskers(OkApp.getInstance().getToken(), giftId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<List<Tasker>>>() {
                    @Override
                    public void call(Response<List<Tasker>> response) {
                        if (response.isSuccessful()) {
                            taskersAdapter.updateDataSet(response.getData());
                        } else {
                            // A refused request shows the server's info text and keeps the current
                            // rows.
                            Toast.makeText(TaskersActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorHandler));
    }

    private void askRejectReason(final String taskId) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        final EditText inputText = (EditText) dialogView.findViewById(R.id.input);
        // Cancel does nothing; confirm sends status 1 with the typed text, which may be empty.
        new AlertDialogWrapper.Builder(this)
                .setTitle("请填写拒绝理由")
                .setView(dialogView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        employerCompleteTask(taskId, 1, inputText.getText().toString());
                    }
                })
                .create()
                .show();
    }

    /**
     * Status 0 passes and 1 rejects, as the two callers use it; denyText is null for a pass.
     */
    private void employerCompleteTask(String taskId, int status, String denyText) {
        compositeSubscription.add(ApiManager.employerCompleteGift(OkApp.getInstance().getToken(), taskId, status, denyText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        // The info text is shown whether the server accepted or refused the
                        // review, and the list reloads either way.
                        Toast.makeText(TaskersActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                        loadTaskers();
                    }
                }, errorHandler));
    }

    @Override
    public void onItemClick(View clickedView, String taskId) {
        Intent intent = new Intent(this, EmployerCompleteActivity.class);
        // The whole Tasker comes from the row view's tag_object tag rather than from taskId. It
        // goes into the intent, so Tasker has to be Parcelable or Serializable for this to
        // compile.
        intent.putExtra("TASKER", (Tasker) clickedView.getTag(R.id.tag_object));
        startActivity(intent);
    }
}
