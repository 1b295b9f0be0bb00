/*
 * Lists chat messages, choosing for each one a layout for messages the current user sent or one
 * for messages from others. getItemViewType compares the sender id with myId, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills in the content and a
 * relative time, and addItem puts new messages at the front of the list.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvovik.okbang.R;
import com.selvovik.okbang.pojo.Msg;

import java.util.List;

public class MessagesAdapter extends BaseAdapter<MessagesAdapter.MessageViewHolder, Msg> {

    public static final int TYPE_MINE = 0;
    public static final int TYPE_OTHER = 1;

    /**
     * Stays null when the one-argument constructor is used. Then equals(null) is false for every
     * sender, and all rows use the other-user layout.
     */
    private String myId;

    public MessagesAdapter(List<Msg> mDataSet) {
        super(mDataSet);
    }

    public MessagesAdapter(List<Msg> mDataSet, String myId) {
        super(mDataSet);
        this.myId = myId;
    }

    public void addItem(Msg msg) {
        // Index 0 is the head of the list, so new messages go first. notifyItemInserted(0) lets
        // the view animate just that row instead of redrawing them all.
        mDataSet.add(0, msg);
        notifyItemInserted(0);
    }

    @Override
    protected String getObjectId(int index) {
        return null;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId;
        if (viewType == TYPE_MINE) {
            layoutResId = R.layout.item_msg_out;
        } else {
            layoutResId = R.layout.item_colored_msg;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Msg msg = mDataSet.get(position);
        holder.contentText.setText(msg.getContent());
        // Creation time is in seconds and is scaled to milliseconds, so "60" becomes 60000;
        // non-numeric input throws NumberFormatException.
        holder.timeText.setText(DateUtils.getRelativeTimeSpanString(
                Long.parseLong(msg.getCreateTime()) * 1000));
    }

    @Override
    public int getItemViewType(int position) {
        return mDataSet.get(position).getFromUid().equals(myId) ?  TYPE_MINE : TYPE_OTHER;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content)
        TextView contentText;
        @Bind(R.id.time)
        TextView timeText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
