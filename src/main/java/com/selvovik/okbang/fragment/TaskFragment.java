/*
 * Lists the user's tasks for the category in its arguments. Each load fetches only page 1 and
 * replaces the adapter's data. Clicks come through BaseAdapter.OnItemClickListener with a task id.
 * onItemClick looks that id up in tasks and starts EmployeeCompleteActivity for a result only when
 * the task's status is "1" or "4". A RESULT_OK coming back, or a pull-to-refresh, calls loadTasks
 * again. Requests run on an io thread and results on the main thread; subscriptions go into
 * compositeSubscription and errors go to errorHandler.
 */
package com.selvovik.okbang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.EmployeeCompleteActivity;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.TasksAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.Task;
import com.selvovik.okbang.pojo.Tasks;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The user's own tasks of one category ("execution" or "completion"). A task in progress, or
 * rejected, opens the completion form, and the list reloads once it is submitted.
 */
public class TaskFragment extends RxBaseFragmentV4 implements BaseAdapter.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String ARG_CATEGORY = "ARG_CATEGORY";
    private static final int REQUEST_COMPLETE = 0;

    private String category;
    /**
     * The adapter keeps this list, so it always holds the rows shown.
     */
    private final List<Task> tasks = new ArrayList<>();
    SuperRecyclerView recyclerView;
    TasksAdapter tasksAdapter;

    public static TaskFragment newInstance(String category) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATEGORY, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has null arguments and fails here.
        category = getArguments().getString(ARG_CATEGORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recycler_view);

        tasksAdapter = new TasksAdapter(tasks);
        tasksAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(tasksAdapter);
        // No load-more listener is set, so only the rows of page 1 ever appear.
        recyclerView.setRefreshListener(this);

        loadTasks();
        return view;
    }

    private void loadTasks() {
        compositeSubscription.add(ApiManager.listMyTasks(OkApp.getInstance().getToken(), category, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Tasks>>() {
                    @Override
                    public void call(Response<Tasks> response) {
                        // The refresh spinner stops whether or not the response succeeded.
                        recyclerView.getSwipeToRefresh().setRefreshing(false);
                        if (response.isSuccessful()) {
                            tasksAdapter.updateDataSet(response.getData().getTasks());
                        } else {
                            Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorHandler));
    }

    @Override
    public void onItemClick(View clickedView, String taskId) {
        // The loop does not stop at a match, so a duplicated id whose status qualifies would start
        // the screen once per copy.
        for (Task task : tasks) {
            // Comparing the status as "1".equals(...) means a null status simply does not match,
            // while a null task id would throw.
            if (task.getTaskId().equals(taskId)
                    && ("1".equals(task.getTaskStatus()) || "4".equals(task.getTaskStatus()))) {
                Intent intent = new Intent(getActivity(), EmployeeCompleteActivity.class);
                intent.putExtra(EmployeeCompleteActivity.EXTRA_TASK_ID, taskId);
                // The fragment's own startActivityForResult routes the answer back to this
                // fragment's onActivityResult, under REQUEST_COMPLETE.
                startActivityForResult(intent, REQUEST_COMPLETE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled form, or a result for another request, leaves the list as it is.
        if (requestCode == REQUEST_COMPLETE && resultCode == Activity.RESULT_OK) {
            loadTasks();
        }
    }

    @Override
    public void onRefresh() {
        loadTasks();
    }
}
