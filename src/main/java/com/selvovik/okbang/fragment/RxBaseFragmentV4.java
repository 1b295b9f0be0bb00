/*
 * Provides the same shared subscription container and error toasts as RxBaseFragment, but for
 * support-library fragments such as ProfileFragment, plus a second handler for subscribers that
 * want errors ignored.
 */
package com.selvovik.okbang.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.net.UnknownHostException;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public abstract class RxBaseFragmentV4 extends Fragment {
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Checks only one level of cause, so an UnknownHostException wrapped twice gets the generic
     * message.
     */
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
    // Swallows errors silently
    protected Action1<Throwable> nullErrorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions added by subclasses live until the fragment is destroyed, not just until
        // its view is.
        compositeSubscription.unsubscribe();
    }

}
