/*
 * Feeds a ListView with a gift's comments in item_comment rows. The list is held by reference:
 * setDataSet swaps in the caller's list, and addData inserts into whichever list is current, so
 * the caller's list changes too. Each row shows the nickname, the text, a relative time and an
 * avatar loaded by Glide.
 */
package com.selvovik.okbang.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a gift for a ListView, newest first, in item_comment rows.
 */
public class CommentsAdapter extends android.widget.BaseAdapter {

    private List<Comment> mDataSet;

    public CommentsAdapter(List<Comment> mDataSet) {
        // A null list becomes an empty ArrayList, and setDataSet skips null, so mDataSet is never
        // null.
        this.mDataSet = mDataSet == null ? new ArrayList<Comment>() : mDataSet;
    }

    /**
     * Null is ignored.
     */
    public void setDataSet(List<Comment> dataSet) {
        if (dataSet != null) {
            mDataSet = dataSet;
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the comment on top.
     */
    public void addData(Comment comment) {
        mDataSet.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public Comment getItem(int position) {
        return mDataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every id shifts by one when addData inserts at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the findViewById lookups below still run on
        // every call, with no view holder.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        // createTime is Unix seconds as text, multiplied by 1000 for milliseconds; for example
        // "1450000000" becomes 1450000000000, which is then shown relative to now.
        Comment comment = getItem(position);

        ((TextView) view.findViewById(R.id.edit_nickname)).setText(comment.getFromUserNicename());
        ((TextView) view.findViewById(R.id.content)).setText(comment.getContent());
        // A comment made on this device has no time yet.
        ((TextView) view.findViewById(R.id.time)).setText(comment.getCreateTime() == null ? null
                : DateUtils.getRelativeTimeSpanString(Long.parseLong(comment.getCreateTime()) * 1000));
        Glide.with(parent.getContext())
                .load(Util.getFileUrl(comment.getFromUserAvatar()))
                .placeholder(R.drawable.avatar_placeholder)
                .dontAnimate()
                .into((ImageView) view.findViewById(R.id.img_avatar));
        return view;
    }
}
