package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BaseViewModel {

    protected Context context;

    protected List<Subscription> subscriptions = new ArrayList<>();

    public BaseViewModel() {
    }

    public BaseViewModel(Context context) {
        this.context = context;
    }

    /**
     * Ends every subscription made so far. The list stays usable, so the view model can subscribe
     * again afterwards.
     */
    public void unsubscribe() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }
}
