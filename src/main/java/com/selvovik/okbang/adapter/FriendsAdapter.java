/*
 * Lists friend records that each hold two people, P1 and P2. Each row shows whichever person is
 * not myId: it loads that person's avatar through Glide and shows their name, plus the last
 * message and a relative update time. The same choice of side gives the id used as the row tag for
 * clicks.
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

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.Friend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsAdapter extends BaseAdapter<FriendsAdapter.FriendViewHolder, Friend> {

    /**
     * This is null when the adapter is built with the one-argument constructor; then equals never
     * matches, so rows always show P1.
     */
    private String myId;

    public FriendsAdapter(List<Friend> mDataSet) {
        super(mDataSet);
    }

    public FriendsAdapter(List<Friend> mDataSet, String myId) {
        super(mDataSet);
        this.myId = myId;
    }


    @Override
    protected String getObjectId(int position) {
        final Friend friend = mDataSet.get(position);
        // E.g. P1 "7" and P2 "9" with myId "7" give "9"; with myId "9" or null they give "7".
        return friend.getP1Id().equals(myId) ? friend.getP2Id() : friend.getP1Id();
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.friend_avatar)
        CircleImageView friendAvatar;
        @Bind(R.id.edit_nickname)
        TextView txtNickname;
        @Bind(R.id.txt_last_message)
        TextView txtLastMessage;
        @Bind(R.id.txt_time)
        TextView txtTime;

        public FriendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final Friend friend = mDataSet.get(position);

        // Uses the same side rule as getObjectId, so the face shown matches the id that a click
        // reports.
        if (friend.getP1Id().equals(myId)) {
            // The placeholder shows while the avatar loads, and dontAnimate skips the fade-in.
            Glide.with(holder.itemView.getContext())
                    .load(Util.getFileUrl(friend.getP2Avatar()))
                    .placeholder(R.drawable.avatar_placeholder)
                    .dontAnimate()
                    .into(holder.friendAvatar);

            holder.txtNickname.setText(friend.getP2Nicename());
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(Util.getFileUrl(friend.getP1Avatar()))
                    .placeholder(R.drawable.avatar_placeholder)
                    .dontAnimate()
                    .into(holder.friendAvatar);

            holder.txtNickname.setText(friend.getP1Nicename());
        }

        holder.txtLastMessage.setText(friend.getLastmessage());

        // The stored time is in seconds and is multiplied to milliseconds, e.g. "90" becomes
        // 90000; it must be numeric or parseLong throws.
        long time = Long.parseLong(friend.getUpdateddatetime()) * 1000;
        holder.txtTime.setText(DateUtils.getRelativeTimeSpanString(time));
    }
}
