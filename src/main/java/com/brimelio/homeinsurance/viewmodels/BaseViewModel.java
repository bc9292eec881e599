package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

public class BaseViewModel {

    protected Context context;

    public BaseViewModel() {
    }

    public BaseViewModel(Context context) {
        this.context = context;
    }
}
