/*
 * Tests the money section of the profile screen: the balance, the bill list paged from the server,
 * and the charge and cash-out dialogs. openMoney builds a balance through the server API. An owner
 * posts a gift, and the tasker takes it, reports it done and has it accepted. The tasker then
 * cashes out 0.1 the requested number of times before logging in and opening the profile from the
 * main screen. Charges start the payment library's activity, whose result the tests either return
 * or fake with a pay_result extra. Cash-outs are checked against toasts, the stored score and the
 * bill count after a reload.
 */
package com.selvovik.okbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.pingplusplus.android.PaymentActivity;
import com.selvovik.okbang.activity.MainActivity;
import com.selvovik.okbang.activity.MeActivity;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.Config;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.pojo.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppHost {

    /**
     * Token of the user who earns and spends, set by openMoney and used for direct server checks.
     */
    private String tasker;

    /**
     * The tasker earned 5.0 for a passed task, then cashed out 0.1 eighteen times: 19 bills.
     */
    private MeActivity openMoney(int cashOuts) {
        String owner = register("13800000081", "secret81");
        String gift = postGift(owner, "跑腿", "2", "3", "3", "6");
        tasker = register("13800000082", "secret82");
        ApiManager.obtainGift(tasker, gift, 1).toBlocking().first();
        // The id is read from the first page of the tasker's tasks in execution, where the gift
        // just taken is the only entry.
        String task = ApiManager.listMyTasks(tasker, "execution", 1).toBlocking().first().getData().getTasks().get(0).getTaskId();
        ApiManager.employeeCompleteGift(tasker, task, "好了", null).toBlocking().first();
        ApiManager.employerCompleteGift(owner, task, 0, null).toBlocking().first();
        for (int i = 0; i < cashOuts; i++) {
            // Every cash-out is its own server call. Eighteen of them take 5.0 down by 1.8 to 3.2,
            // the value the first test expects.
            ApiManager.cash(tasker, 0.1f, "alipay@example.com", "alipay_wap").toBlocking().first();
        }
        logIn(tasker);
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.img_avatar));
        return follow(main, MeActivity.class);
    }

    private static String balance(MeActivity me) {
        return ((TextView) me.findViewById(R.id.txt_money)).getText().toString();
    }

    private static MaterialDialog openDialog(MeActivity me, int buttonId, String amount) {
        click(me.findViewById(buttonId));
        // Each helper call clicks the button again and uses the newest dialog, so the amount is
        // typed into a fresh form every time.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_amount)).setText(amount);
        return dialog;
    }

    private static void ok(MaterialDialog dialog) {
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    private static Intent paymentAnswer(String payResult) {
        return new Intent().putExtra("pay_result", payResult);
    }

    @Test
    public void billsPageInAndAChargeThatIsNotPaidLeavesTheBalance() {
        final MeActivity me = openMoney(18);
        final RecyclerView bills = ((SuperRecyclerView) me.findViewById(R.id.rv_bills)).getRecyclerView();
        // Only the first three characters are compared, so any further digits in the balance text
        // do not matter.
        assertEquals("3.2", balance(me).substring(0, 3));
        // The first page holds 15 of the 19 bills. The row check waits until at least one row is
        // laid out.
        waitFor(() -> bills.getAdapter().getItemCount() == 15 && bills.getChildCount() > 0);
        View newest = bills.getChildAt(0);
        // The newest bill is fetched with a page size of 1, so the row's time can be compared with
        // the same value formatted by Util.
        History line = ApiManager.billHistory(tasker, 1, 1).toBlocking().first().getData().getHistory().get(0);
        assertEquals("提现到 alipay@example.com", ((TextView) newest.findViewById(R.id.txt_info)).getText().toString());
        assertEquals("-0.1", ((TextView) newest.findViewById(R.id.txt_money)).getText().toString());
        assertEquals(Util.formatTimeMinute(line.getDatetime()), ((TextView) newest.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("处理中", ((TextView) newest.findViewById(R.id.txt_status)).getText().toString());

        // Scrolling near the end appends the next page, and scrolling on appends no page again.
        scrollInTheNextPage(bills, 19);

        // An empty amount starts nothing. "." gives the invalid-amount toast, and only "10"
        // reaches the payment activity.
        ok(openDialog(me, R.id.btn_charge, ""));
        assertNull(shadowOf(me).getNextStartedActivity());
        ok(openDialog(me, R.id.btn_charge, "."));
        assertEquals("请填写正确的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(me).getNextStartedActivity());
        ok(openDialog(me, R.id.btn_charge, "10"));
        waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        PaymentActivity payment = follow(me, PaymentActivity.class);
        // Here the payment activity itself sets RESULT_OK, and passing its result back must show
        // the failure toast and leave the balance unchanged.
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        returnResult(me, payment);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertEquals("3.2", balance(me).substring(0, 3));
    }

    @Test
    public void payResultsAndTheStatusLabels() {
        MeActivity me = openMoney(0);
        assertEquals("5.0", balance(me));

        // Only a test makes the payment service answer paid.
        ok(openDialog(me, R.id.btn_charge, "2.5"));
        waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        Intent charge = shadowOf(me).getNextStartedActivity();
        // A faked "success" answer raises the balance from 5.0 by 2.5 to 7.5. The later "cancel"
        // answer leaves it at 7.5.
        shadowOf(me).receiveResult(charge, Activity.RESULT_OK, paymentAnswer("success"));
        idle();
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7.5", balance(me));

        ok(openDialog(me, R.id.btn_charge, "1"));
        waitFor(() -> shadowOf(me).peekNextStartedActivity() != null);
        shadowOf(me).receiveResult(shadowOf(me).getNextStartedActivity(), Activity.RESULT_OK, paymentAnswer("cancel"));
        idle();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("7.5", balance(me));

        // Label 0 is the status that the newest cash-out row showed in the first test.
        assertEquals("处理中", Config.PAYMENT_STATUSES[0]);
        assertEquals("已完成", Config.PAYMENT_STATUSES[1]);
        assertEquals("失败", Config.PAYMENT_STATUSES[2]);
    }

    @Test
    public void cashOutRefusesMoreThanTheBalanceAndTheBalanceFollowsOnReload() {
        MeActivity me = openMoney(0);
        // Neither an empty amount nor "." may reach the server, so the history still holds only
        // the earning bill.
        ok(openDialog(me, R.id.btn_cash, ""));
        ok(openDialog(me, R.id.btn_cash, "."));
        assertEquals("请填写正确的金额", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(1, ApiManager.billHistory(tasker, 1, 15).toBlocking().first().getData().getHistory().size());

        // Asking for 50 against a balance of 5.0 must be refused with the insufficient-balance
        // toast.
        ok(openDialog(me, R.id.btn_cash, "50"));
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));

        // A valid cash-out of 2 needs an account as well, and leaves 5.0 - 2 = 3.0.
        MaterialDialog cash = openDialog(me, R.id.btn_cash, "2");
        ((EditText) cash.getCustomView().findViewById(R.id.edit_account)).setText("me@example.com");
        ok(cash);
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));

        launch(MainActivity.class);
        // The stored account is re-read until its score shows 3.0. A newly launched profile must
        // then show that balance and two bills: the earning and the cash-out.
        waitFor(() -> "3.0".equals(AccountHelper.getInstance().init(app).getUser().getScore()));
        MeActivity reloaded = launch(MeActivity.class);
        assertEquals("3.0", balance(reloaded));
        final RecyclerView bills = ((SuperRecyclerView) reloaded.findViewById(R.id.rv_bills)).getRecyclerView();
        waitFor(() -> bills.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRefusedPageIsShownAndStopsTheLoading() {
        MeActivity me = openMoney(18);
        SuperRecyclerView list = (SuperRecyclerView) me.findViewById(R.id.rv_bills);
        final RecyclerView bills = list.getRecyclerView();
        waitFor(() -> bills.getAdapter().getItemCount() == 15 && bills.getChildCount() > 0);
        // Logging the tasker out on the server makes the next page request fail. Scrolling to row
        // 12 triggers that request, and the list must then stop loading and keep its 15 rows.
        ApiManager.logout(tasker).toBlocking().first();
        scrollTo(bills, 12);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(list.isLoadingMore());
        assertEquals(15, bills.getAdapter().getItemCount());
    }
}
