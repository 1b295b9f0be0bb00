/*
 * Gives platform fragments a shared subscription container, cleared in onDestroy, and a default
 * error callback. The callback toasts a fixed connectivity message when the error or its direct
 * cause is an UnknownHostException, and the error's localized message otherwise.
 */
package com.selvovik.okbang.fragment;

import android.app.Fragment;
import android.widget.Toast;

import java.net.UnknownHostException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class RxBaseFragment extends Fragment {
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    protected Action1<Throwable> errorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            String toastInfo;
            if (throwable instanceof UnknownHostException
                    || throwable.getCause() instanceof UnknownHostException) {
                toastInfo = "网络连接失败，请检查您的网络连接";
            } else {
                toastInfo = throwable.getLocalizedMessage();
            }
            Toast.makeText(getActivity(), toastInfo, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops pending callbacks from reaching a destroyed fragment.
        compositeSubscription.unsubscribe();
    }
}
