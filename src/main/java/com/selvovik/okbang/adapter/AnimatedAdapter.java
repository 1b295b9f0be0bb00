/*
 * Each bind first does BaseAdapter's tag and click setup, then hands the row view to
 * runEnterAnimation.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.selvovik.okbang.app.Util;

import java.util.List;

/**
 * 为前几个item加上进入动画
 *
 * @param <VH> ViewHolder
 * @param <E>  数据类型
 */
public abstract class AnimatedAdapter<VH extends RecyclerView.ViewHolder, E> extends BaseAdapter<VH, E> {

    // 动画效果
    private final int MAX_ANIMATED_ITEM_POSITION = 2;
    /**
     * Holds the highest position animated so far. Because a position must exceed it to animate,
     * rows 0 to 2 each animate once, and rebinding after a scroll back does not replay them.
     */
    private int lastAnimatedPosition = -1;

    public AnimatedAdapter(List<E> mDataSet) {
        super(mDataSet);
    }

    protected void runEnterAnimation(View view, int position) {
        if (position > lastAnimatedPosition && position <= MAX_ANIMATED_ITEM_POSITION) {
            lastAnimatedPosition = position;
            view.setTranslationY(Util.getScreenHeight(view.getContext()));
            // The row starts a full screen height below and eases up over 450 ms, staggered by
            // position: rows 0, 1 and 2 start after 0, 60 and 120 ms.
            view.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setDuration(450)
                    .setStartDelay(position * 60)
                    .start();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        super.onBindViewHolder(holder, position);

        runEnterAnimation(holder.itemView, position);
    }
}
