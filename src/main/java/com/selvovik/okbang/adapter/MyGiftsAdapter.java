/*
 * Lists the current user's own gifts. Each row shows the title, description, single amount, total
 * count and creation time, plus two buttons. The two click listeners are stored by their setters
 * and attached to each row at bind time, so rows bound before a setter runs keep a null listener.
 * Each button carries the gift id as its tag, which is how one shared listener tells the rows
 * apart.
 */
package com.selvovik.okbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvovik.okbang.R;
import com.selvovik.okbang.pojo.Gift;

import java.util.List;

public class MyGiftsAdapter extends BaseAdapter<MyGiftsAdapter.MyGiftViewHolder, Gift> {

    private View.OnClickListener onTaskersBtnClickListener;
    private View.OnClickListener onAbortBtnClickListener;

    public MyGiftsAdapter(List<Gift> mDataSet) {
        super(mDataSet);
    }

    public void setOnTaskersBtnClickListener(View.OnClickListener mOnTaskersBtnClickListener) {
        this.onTaskersBtnClickListener = mOnTaskersBtnClickListener;
    }

    public void setOnAbortBtnClickListener(View.OnClickListener mOnAbortBtnClickListener) {
        this.onAbortBtnClickListener = mOnAbortBtnClickListener;
    }

    @Override
    public MyGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyGiftViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(MyGiftViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Gift gift = mDataSet.get(position);
        holder.titleTxt.setText(gift.getTitle());
        holder.descTxt.setText(gift.getDesc());
        holder.moneyTxt.setText(gift.getMoneySingle());
        holder.giftAmountTxt.setText(gift.getGiftTotal());
        // Creation time is stored in seconds and converted to milliseconds for DateUtils, e.g.
        // "1500000000" becomes 1500000000000. Non-numeric input throws NumberFormatException.
        holder.createTimeTxt.setText(DateUtils.getRelativeTimeSpanString(
                Long.parseLong(gift.getCreateTime()) * 1000));
        // The tag holds the gift id for the taskers listener, and the label appends the join count
        // to a fixed prefix.
        holder.taskersBtn.setText("参与者 " + gift.getJoinCount());
        holder.taskersBtn.setTag(gift.getId());
        holder.taskersBtn.setOnClickListener(onTaskersBtnClickListener);
        // no abort button for gifts with status 5
        if (Integer.parseInt(gift.getStatus()) == 5) {
            holder.abortBtn.setVisibility(View.GONE);
        } else {
            // Holders are reused, so a row last bound to a status-5 gift may still have this
            // button GONE and must be made visible again here.
            if (holder.abortBtn.getVisibility() != View.VISIBLE)
                holder.abortBtn.setVisibility(View.VISIBLE);
            holder.abortBtn.setTag(gift.getId());
            holder.abortBtn.setOnClickListener(onAbortBtnClickListener);
        }
    }

    @Override
    protected String getObjectId(int index) {
        return mDataSet.get(index).getId();
    }

    /**
     * The holder and its fields are package-private, so the binder class in the same package can
     * assign the views directly.
     */
    static class MyGiftViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.txt_title)
        TextView titleTxt;
        @Bind(R.id.txt_money)
        TextView moneyTxt;
        @Bind(R.id.txt_gift_amount)
        TextView giftAmountTxt;
        @Bind(R.id.txt_desc)
        TextView descTxt;
        @Bind(R.id.txt_create_time)
        TextView createTimeTxt;
        @Bind(R.id.btn_abort)
        Button abortBtn;
        @Bind(R.id.btn_taskers)
        Button taskersBtn;

        public MyGiftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
