/*
 * Gives activities one place to hold their Rx subscriptions, which are cancelled together in
 * onDestroy, plus a toast-based error handler and a do-nothing one.
 */
package com.selvovik.okbang.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.net.UnknownHostException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class RxBaseActivity extends AppCompatActivity {
    /**
     * After onDestroy unsubscribes it, any subscription added later is unsubscribed at once.
     */
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected Action1<Throwable> errorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            final String toastInfo;

            // Catches a host lookup failure thrown directly or wrapped one level deep; anything
            // else shows the exception's own localized message.
            if (throwable instanceof UnknownHostException ||
                    throwable.getCause() instanceof UnknownHostException) {
                toastInfo = "网络连接失败，请检查您的网络连接";
            } else {
                toastInfo = throwable.getLocalizedMessage();
            }

            Toast.makeText(RxBaseActivity.this, toastInfo, Toast.LENGTH_SHORT).show();
        }
    };

    protected Action1<Throwable> nullErrorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.unsubscribe();
    }
}
