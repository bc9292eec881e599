/*
 * Hands out the RxJava schedulers: io to run work off the main thread, and the Android main thread
 * to deliver results.
 */
package com.brimelio.homeinsurance.backend.requests;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchedulersProvider {

    public Scheduler provideObserverScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public Scheduler provideSubscriberScheduler() {
        return Schedulers.io();
    }
}
