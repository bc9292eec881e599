/*
 * Base Android service whose onCreate fills the dataManager field through the application's Dagger
 * component, so subclasses can use dataManager only after calling super.onCreate().
 */
package com.brimelio.homeinsurance.services;

import android.app.Service;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.data.DataManager;

import javax.inject.Inject;

public abstract class BaseService extends Service {

    @Inject
    protected DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((NeosApplication) getApplication()).getComponent().inject(this);
    }
}
