/*
 * Shows a wallet balance and a paged bill history, and lets the user top up or withdraw.
 * newInstance stores the balance in the arguments and onCreate reads it back. onCreateView binds
 * the views, sets up the list with load-more, and loads page 1. A top-up goes from the dialog
 * through recharge to PaymentActivity, then back to onActivityResult, which credits chargeAmount
 * and reloads page 1. A withdrawal goes from the dialog through cash, and the server's info is
 * shown in a toast. Every request runs on the io scheduler, delivers on the main thread, is added
 * to compositeSubscription and reports failures to errorHandler.
 */
package com.selvovik.okbang.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.R;
import com.selvovik.okbang.adapter.BaseAdapter;
import com.selvovik.okbang.adapter.BillsAdapter;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusinessException;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.pojo.Bills;
import com.selvovik.okbang.pojo.Charge;
import com.selvovik.okbang.pojo.Response;
import com.pingplusplus.android.PaymentActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MoneyFragment extends RxBaseFragmentV4 implements BaseAdapter.OnItemClickListener, OnMoreListener {
    /**
     * Argument key for the balance. newInstance and onActivityResult write it, and onCreate reads
     * it.
     */
    public static final String ARG_MONEY = "ARG_MONEY";
    /**
     * Also turns the rows loaded into the next page number in onMoreAsked.
     */
    public static final int REQUEST_PAGE_SIZE = 15;
    /**
     * onActivityResult matches this code to recognise the payment screen's result.
     */
    private static final int REQUEST_CODE_PAYMENT = 0;
    @Bind(R.id.btn_charge)
    Button chargeBtn;
    @Bind(R.id.btn_cash)
    Button cashBtn;
    @Bind(R.id.txt_money)
    TextView moneyTxt;
    @Bind(R.id.rv_bills)
    SuperRecyclerView rvBills;

    /**
     * Balance shown in moneyTxt. It starts from the arguments and grows by chargeAmount on each
     * successful payment.
     */
    private float money;
    /**
     * Set when the top-up dialog is confirmed and read later in onActivityResult, because the
     * payment result arrives long after the request.
     */
    private float chargeAmount;
    BillsAdapter billsAdapter;

    /**
     * Use this factory rather than the bare constructor. onCreate reads getArguments(), which
     * would be null without it and throw.
     */
    public static MoneyFragment newInstance(float money) {
        MoneyFragment moneyFragment = new MoneyFragment();

        Bundle args = new Bundle();
        args.putFloat(ARG_MONEY, money);
        moneyFragment.setArguments(args);
        return moneyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs again when the fragment is recreated. By then the arguments hold any balance
        // written after a payment.
        money = getArguments().getFloat(ARG_MONEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_money, container, false);
        // Binding must come before any use of moneyTxt or rvBills below.
        ButterKnife.bind(this, view);

        // Shown as a plain float string, so 12.5f displays as "12.5".
        moneyTxt.setText(String.valueOf(money));

        // Starts with no data. The first loadBills(1, false) fills it through updateDataSet.
        billsAdapter = new BillsAdapter(null);
        billsAdapter.setOnItemClickListener(this);
        rvBills.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvBills.setAdapter(billsAdapter);
        // Passes a threshold of 5 to the list, which calls onMoreAsked as the user nears the end.
        rvBills.setupMoreListener(this, 5);

        loadBills(1, false);

        return view;
    }


    /**
     * Loads one page of REQUEST_PAGE_SIZE bills. With isAppend true the rows are added after the
     * existing ones, as load-more needs. With false they replace the list, as on first load and
     * after a payment. Callbacks run on the main thread because they touch views.
     */
    private void loadBills(int page, final boolean isAppend) {
        final String token = OkApp.getInstance().getToken();
        compositeSubscription.add(ApiManager.billHistory(token, page, REQUEST_PAGE_SIZE).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Action1<Response<Bills>>() {
                            @Override
                            public void call(Response<Bills> billsResponse) {
                                // The refresh and load-more indicators are cleared for every
                                // response, before the list changes; a refusal is shown with the
                                // server's info text.
                                rvBills.getSwipeToRefresh().setRefreshing(false);
                                rvBills.setLoadingMore(false);
                                rvBills.hideMoreProgress();
                                if (billsResponse.isSuccessful()) {
                                    if (isAppend) {
                                        billsAdapter.addAll(billsResponse.getData().getHistory());
                                    } else {
                                        billsAdapter.updateDataSet(billsResponse.getData().getHistory());
                                    }
                                } else {
                                    // A refused request becomes a BusinessException carrying the
                                    // server's info and goes to the same handler as network
                                    // errors.
                                    errorHandler.call(new BusinessException(billsResponse.getInfo()));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The error path clears the same indicators, so a failed page does
                                // not leave a spinner running.
                                rvBills.getSwipeToRefresh().setRefreshing(false);
                                rvBills.setLoadingMore(false);
                                rvBills.hideMoreProgress();
                                errorHandler.call(throwable);
                            }
                        }
                )
        );
    }

    @OnClick(R.id.btn_charge)
    public void onChargeButtonClicked(View view) {
        // Uses the custom dialog_charge layout. The positive button runs onChargeButtonCallback,
        // which reads R.id.edit_amount from that layout.
        Dialog chargeDialog = new MaterialDialog.Builder(getActivity())
                .title("充值")
                .customView(R.layout.dialog_charge, true)
                .callback(onChargeButtonCallback)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok).build();
        chargeDialog.show();
    }

    /**
     * Only the positive button is handled. Cancel just closes the dialog.
     */
    MaterialDialog.ButtonCallback onChargeButtonCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            EditText amountEdit = (EditText) dialog.getCustomView().findViewById(R.id.edit_amount);
            // Empty text is skipped, and text that is not a number, such as ".", gets a toast.
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                try {
                    // Stored before the request so that onActivityResult can credit this amount
                    // when the payment returns.
                    chargeAmount = Float.parseFloat(amountEdit.getText().toString());
                    recharge(chargeAmount);
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "请填写正确的金额", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void recharge(float amount) {
        String token = OkApp.getInstance().getToken();
        // Sends the token, the amount and a fixed channel string. The Charge returned carries the
        // string that PaymentActivity needs.
        compositeSubscription.add(ApiManager.recharge(token, amount, "alipay").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Charge>() {
                    @Override
                    public void call(Charge chargeResponse) {
                        startChargeActivity(chargeResponse.getCharge());
                    }
                }, errorHandler));
    }

    private void startChargeActivity(String charge) {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        // PaymentActivity reads the charge from this extra key. Its result comes back to
        // onActivityResult under REQUEST_CODE_PAYMENT.
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is examined. Any other result code shows nothing.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - user canceled
                 */
                String toastInfo = null;
                if ("success".equals(result)) {
                    toastInfo = "充值成功";
                    // The balance is updated locally: with money 10 and chargeAmount 5.5 the
                    // display shows 15.5. Page 1 then reloads and replaces the list, so the new
                    // bill appears.
                    money += chargeAmount;
                    // Kept in the arguments too, so a recreated fragment shows the new balance.
                    getArguments().putFloat(ARG_MONEY, money);
                    moneyTxt.setText("" + money);
                    loadBills(1, false);
                } else if ("fail".equals(result)) {
                    toastInfo = "充值失败";
                } else if ("cancel".equals(result)) {
                    toastInfo = "已取消";
                }
                // A pay_result other than the three known strings leaves toastInfo null, and no
                // toast is shown.
                if (toastInfo != null) {
                    Toast.makeText(getActivity(), toastInfo, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick(R.id.btn_cash)
    public void onCashButtonClicked(View view) {
        // Same pattern as the charge dialog, but dialog_cash has both an amount and an account
        // field.
        Dialog cashDialog = new MaterialDialog.Builder(getActivity())
                .title("请填写提现信息")
                .customView(R.layout.dialog_cash, true)
                .callback(onCashButtonCallback)
                .negativeText(android.R.string.cancel)
                .positiveText(android.R.string.ok).build();
        cashDialog.show();
    }

    MaterialDialog.ButtonCallback onCashButtonCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {
            EditText amountEdit = (EditText) dialog.getCustomView().findViewById(R.id.edit_amount);
            EditText accountEdit = (EditText) dialog.getCustomView().findViewById(R.id.edit_account);
            if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                // An empty account is still sent. Only an empty amount, or one that is not a
                // number, stops the request.
                try {
                    cash(Float.parseFloat(amountEdit.getText().toString()), accountEdit.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), "请填写正确的金额", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void cash(float amount, String account) {
        // The token is read at call time, and the channel string differs from the one recharge
        // sends. The response info is shown in a toast without checking isSuccessful, so both
        // acceptance and refusal texts appear.
        compositeSubscription.add(ApiManager.cash(OkApp.getInstance().getToken(), amount, account, "alipay_wap")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }, errorHandler
                )
        );
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view fields. Any new view must be bound again in onCreateView.
        ButterKnife.unbind(this);
    }

    // recycler view adapter on item click call back
    @Override
    public void onItemClick(View v, String objectId) {

    }

    // superRecyclerview's OnMoreListener
    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The page after the rows loaded. With 15 items, (15 - 1) / 15 + 2 = 2.
        int page = (numberOfItems - 1) / REQUEST_PAGE_SIZE + 2;
        // Only a full last page can have more after it, wherever the list is scrolled to: with 15
        // items page 2 loads, while 19 items are all there is and only hide the progress.
        if (numberOfItems > 0 && numberOfItems % REQUEST_PAGE_SIZE == 0) {
            loadBills(page, true);
        } else {  // 当数据全部加载完成
            rvBills.hideMoreProgress();
        }
    }
}
