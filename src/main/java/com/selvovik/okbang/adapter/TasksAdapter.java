/*
 * Shows the user's tasks in item_task rows with title, money and a status label. Each bind lets
 * BaseAdapter do its share first, using getObjectId for the row's id. The static TASK_STATUS_NAMES
 * map turns the numeric status into its label and is shared with other screens.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvovik.okbang.R;
import com.selvovik.okbang.pojo.Task;

import java.util.List;

/**
 * Lists the user's own tasks; each row's click id is the task id.
 */
public class TasksAdapter extends BaseAdapter<TasksAdapter.TaskViewHolder, Task> {

    /**
     * Labels of the task statuses, also shown to the employer.
     */
    public static final SparseArray<String> TASK_STATUS_NAMES = new SparseArray<>();

    static {
        // Status codes are 1 to 4; any other code has no entry.
        TASK_STATUS_NAMES.put(1, "进行中");
        TASK_STATUS_NAMES.put(2, "待确认");
        TASK_STATUS_NAMES.put(3, "已完成");
        TASK_STATUS_NAMES.put(4, "未通过");
    }

    public TasksAdapter(List<Task> mDataSet) {
        super(mDataSet);
    }

    @Override
    protected String getObjectId(int index) {
        return mDataSet.get(index).getTaskId();
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // Lets BaseAdapter bind its part of the row before the fields below are filled.
        super.onBindViewHolder(holder, position);
        Task task = mDataSet.get(position);
        holder.titleTxt.setText(task.getTitle());
        holder.moneyTxt.setText(task.getMoney());
        // The status arrives as text and is parsed; for example "2" gives 2 and the label 待确认. A
        // code outside the map gives null, which empties the text, and a non-numeric status throws
        // NumberFormatException.
        holder.taskStatusTxt.setText(TASK_STATUS_NAMES.get(Integer.parseInt(task.getTaskStatus())));
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {
        final TextView titleTxt;
        final TextView moneyTxt;
        final TextView taskStatusTxt;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleTxt = (TextView) itemView.findViewById(R.id.txt_title);
            moneyTxt = (TextView) itemView.findViewById(R.id.txt_money);
            taskStatusTxt = (TextView) itemView.findViewById(R.id.txt_task_status);
        }
    }
}
