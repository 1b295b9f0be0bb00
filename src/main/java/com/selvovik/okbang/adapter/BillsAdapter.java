/*
 * Shows a list of History records as bill rows. Each row shows info, the time formatted to the
 * minute, money and an optional status label, and is tagged with the record id through
 * BaseAdapter, so item clicks report that id.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.Config;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.History;

import java.util.List;

/**
 * 交易记录的Adapter
 */
public class BillsAdapter extends BaseAdapter<BillsAdapter.BillViewHolder, History> {

    public BillsAdapter(List<History> mDataSet) {
        super(mDataSet);
    }


    @Override
    protected String getObjectId(int position) {
        // This id becomes the row's tag, which BaseAdapter's click handler passes to the listener.
        return mDataSet.get(position).getId();
    }

    static class BillViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.txt_info)
        TextView txtInfo;
        @Bind(R.id.txt_time)
        TextView txtTime;
        @Bind(R.id.txt_money)
        TextView txtMoney;
        @Bind(R.id.txt_status)
        TextView txtStatus;

        public BillViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 创建ViewHolder
     * @param parent 父亲节点
     * @param viewType 视图类型
     */
    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for its layout params but not attached, since the
        // RecyclerView attaches it itself.
        return new BillViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        // BaseAdapter's binding runs first so the row gets its tag and click listener.
        super.onBindViewHolder(holder, position);

        final History history = mDataSet.get(position);

        holder.txtInfo.setText(history.getInfo());
        holder.txtTime.setText(Util.formatTimeMinute(history.getDatetime()));
        holder.txtMoney.setText(history.getMoney());

        // INVISIBLE rather than GONE keeps the space the status takes in the layout.
        if (TextUtils.isEmpty(history.getStatus())) {
            // Empty
            holder.txtStatus.setVisibility(View.INVISIBLE);
        } else {
            holder.txtStatus.setVisibility(View.VISIBLE);
            // The status must be a decimal index into Config.PAYMENT_STATUSES, e.g. "1" picks its
            // second entry; non-numeric text or an index out of range throws.
            final int status = Integer.parseInt(history.getStatus());
            holder.txtStatus.setText(Config.PAYMENT_STATUSES[status]);
        }
    }
}
