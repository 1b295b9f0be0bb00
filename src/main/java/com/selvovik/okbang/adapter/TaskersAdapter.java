/*
 * Lists the participants of a gift, each row showing an avatar, nickname, task status, an optional
 * end message and action buttons. onBindViewHolder fills a row from the tasker at that position
 * and wires three shared click listeners, which are set beforehand through the setters. Each
 * button's tag identifies what was clicked: the user id for chat, and the task id for pass and
 * reject. getObjectId reports the task id, not the user id, as the row's identity.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.Tasker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TaskersAdapter extends BaseAdapter<TaskersAdapter.TaskerViewHolder, Tasker> {

    private View.OnClickListener onPositiveButtonClickListener;
    private View.OnClickListener onNegativeButtonClickListener;
    private View.OnClickListener onChatButtonClickListener;



    public TaskersAdapter(List<Tasker> mDataSet) {
        super(mDataSet);
    }

    public void setOnPositiveButtonClickListener(View.OnClickListener onPositiveButtonClickListener) {
        this.onPositiveButtonClickListener = onPositiveButtonClickListener;
    }

    public void setOnNegativeButtonClickListener(View.OnClickListener onNegativeButtonClickListener) {
        this.onNegativeButtonClickListener = onNegativeButtonClickListener;
    }

    public void setOnChatButtonClickListener(View.OnClickListener onChatButtonClickListener) {
        this.onChatButtonClickListener = onChatButtonClickListener;
    }

    @Override
    protected String getObjectId(int index) {
        return mDataSet.get(index).getTaskId();
    }

    @Override
    public TaskerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tasker, parent, false));
    }

    @Override
    public void onBindViewHolder(TaskerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Tasker tasker = mDataSet.get(position);
        // The whole tasker is stored under tag_object on the row view, so code that holds only the
        // view can get back to its data.
        holder.itemView.setTag(R.id.tag_object, tasker);
        holder.nicknameTxt.setText(tasker.getUserNicename());
        // The status string is parsed to an int and used as the key into
        // TasksAdapter.TASK_STATUS_NAMES. A non-numeric status throws NumberFormatException before
        // the rest of the row is set.
        holder.taskStatusTxt.setText(TasksAdapter.TASK_STATUS_NAMES.get(Integer.parseInt(tasker.getTaskStatus())));
        // A row without an end message clears the one a reused holder may still show.
        if (!TextUtils.isEmpty(tasker.getTaskEndMsg()))
            holder.infoTxt.setText(tasker.getTaskEndMsg());
        else
            holder.infoTxt.setText(null);
        // dontAnimate makes Glide set the loaded avatar directly, without a crossfade.
        Glide.with(holder.itemView.getContext())
                .load(Util.getFileUrl(tasker.getUserAvatar()))
                .dontAnimate()
                .into(holder.avatarImg);
        holder.chatBtn.setTag(tasker.getUserId());
        holder.chatBtn.setOnClickListener(onChatButtonClickListener);
        // pass/reject buttons are only shown for task status 2
        if (Integer.parseInt(tasker.getTaskStatus()) == 2) {
            holder.buttonBar.setVisibility(View.VISIBLE);
            holder.passBtn.setTag(tasker.getTaskId());
            holder.passBtn.setOnClickListener(onPositiveButtonClickListener);
            holder.rejectBtn.setTag(tasker.getTaskId());
            holder.rejectBtn.setOnClickListener(onNegativeButtonClickListener);
        } else {
            // INVISIBLE, unlike GONE, keeps the bar's space, so rows keep the same height whatever
            // the status. The hidden buttons keep their old tags but receive no clicks while
            // invisible.
            holder.buttonBar.setVisibility(View.INVISIBLE);
        }
    }


    static class TaskerViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img_avatar)
        CircleImageView avatarImg;
        @Bind(R.id.edit_nickname)
        TextView nicknameTxt;
        @Bind(R.id.txt_info)
        TextView infoTxt;
        @Bind(R.id.txt_task_status)
        TextView taskStatusTxt;
        @Bind(R.id.button_bar)
        ViewGroup buttonBar;
        @Bind(R.id.btn_pass)
        Button passBtn;
        @Bind(R.id.btn_reject)
        Button rejectBtn;
        @Bind(R.id.btn_chat)
        ImageButton chatBtn;

        public TaskerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
