package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有ClickListener的Adapter，主要是item的点击事件
 *
 * @param <VH> ViewHolder
 * @param <E>  对应的数据类型
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    protected List<E> mDataSet;
    protected OnItemClickListener onItemClickListener;

    public BaseAdapter(List<E> list) {
        // The given list is kept, not copied, so updateDataSet and addAll change the caller's
        // list.
        this.mDataSet = list == null ? new ArrayList<E>() : list;
    }

    @Deprecated
    public void setDataSet(List<E> dataSet) {
        if (dataSet != null) {
            mDataSet = dataSet;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the same list instead of replacing it; null leaves the adapter empty.
     */
    public void updateDataSet(List<E> dataSet) {
        // A copy first, as dataSet may be the very list that is cleared.
        if (dataSet != null) {
            dataSet = new ArrayList<>(dataSet);
        }
        mDataSet.clear();

        if (dataSet != null) {
            mDataSet.addAll(dataSet);
        }

        notifyDataSetChanged();
    }

    /**
     * Null is ignored and no refresh happens.
     */
    public void addAll(List<E> dataSet) {
        if (dataSet != null) {
            mDataSet.addAll(dataSet);
            notifyDataSetChanged();
        }
    }

    /**
     * Position must be in range, or the list remove throws.
     */
    public void remove(int position) {
        mDataSet.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * @param v 点击事件产生的View
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The tag is the object id set in onBindViewHolder. Subclasses must call super there,
            // or rows get no tag and no click listener.
            onItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    /**
     * 默认item的tag是object id
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setTag(getObjectId(position));
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    protected abstract String getObjectId(int position);

    public interface OnItemClickListener {
        void onItemClick(View clickedView, String objectId);
    }
}
