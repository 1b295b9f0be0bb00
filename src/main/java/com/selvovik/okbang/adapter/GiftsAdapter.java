/*
 * Shows brief gifts in a RecyclerView, one item_gift row for each entry of the list passed to the
 * constructor. onCreateViewHolder inflates the row, and the holder binds its views.
 * onBindViewHolder then fills them from the gift at that position: it loads the author avatar with
 * Glide and formats the end time relative to now. getObjectId gives the base adapter the gift's id
 * for an index.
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
import com.selvovik.okbang.pojo.BriefGift;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GiftsAdapter extends AnimatedAdapter<GiftsAdapter.GiftViewHolder, BriefGift> {


    public GiftsAdapter(List<BriefGift> mDataSet) {
        super(mDataSet);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gift, parent, false);
        return new GiftViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BriefGift gift = mDataSet.get(position);
        // load avatar
        Glide.with(holder.itemView.getContext())
                .load(Util.getFileUrl(gift.getAuthorAvatar()))
                .placeholder(R.drawable.avatar_placeholder)
                .dontAnimate()
                .into(holder.giftAvatar);
        // load texts
        holder.titleTxt.setText(gift.getTitle());
        holder.descTxt.setText(gift.getDesc());
        holder.moneyTxt.setText(gift.getMoneySingle());

        // The end time arrives as a string of seconds, and multiplying by 1000 gives the
        // milliseconds DateUtils expects, e.g. "1500000000" becomes 1500000000000. A non-numeric
        // string throws NumberFormatException here, after the avatar, title, description and
        // amount are already set.
        long endTime = Long.parseLong(gift.getEndTime()) * 1000;
        // The span is phrased against the current time when the row binds, so the text does not
        // update by itself while the row stays on screen; a fixed suffix is appended.
        holder.endTimeTxt.setText(DateUtils.getRelativeTimeSpanString(endTime) + " 截止");
        // The remaining count is shown with a fixed suffix appended.
        holder.giftRestTxt.setText(gift.getGiftRest() + " 个剩余");
        holder.groupNameTxt.setText(gift.getGroupName());
    }

    @Override
    public String getObjectId(int index) {
        return mDataSet.get(index).getId();
    }


    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_title)
        TextView titleTxt;
        @Bind(R.id.txt_desc)
        TextView descTxt;
        @Bind(R.id.txt_money)
        TextView moneyTxt;
        @Bind(R.id.txt_end_time)
        TextView endTimeTxt;
        @Bind(R.id.txt_gift_rest)
        TextView giftRestTxt;
        @Bind(R.id.gift_avatar)
        CircleImageView giftAvatar;
        @Bind(R.id.txt_group_name)
        TextView groupNameTxt;

        public GiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
