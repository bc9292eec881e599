/*
 * Extends the font-aware edit text to announce back presses made while the keyboard is up. It does
 * so through an Rx PublishSubject that subscribers obtain from the getter.
 */
package com.brimelio.homeinsurance.ui.text_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import rx.subjects.PublishSubject;

/**
 * custom edit text that reports the back button
 */

public class SettingsEditText extends CustomEditText {
    /**
     * A publish subject: only subscribers attached before a press receive it, and nothing is
     * replayed.
     */
    private PublishSubject<Irrelevant> backButtonPressedSubject;

    public SettingsEditText(Context context) {
        super(context);
        backButtonPressedSubject = PublishSubject.create();
    }

    public SettingsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButtonPressedSubject = PublishSubject.create();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Checks the event's own key code rather than the keyCode argument. Focus is cleared
        // before emitting, and the event still goes to super, so the keyboard's normal back
        // handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            backButtonPressedSubject.onNext(Irrelevant.INSTANCE);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public PublishSubject<Irrelevant> getBackButtonPressedSubject() {
        return backButtonPressedSubject;
    }

    /**
     * Single-value marker, since only the fact that a press happened is emitted.
     */
    public enum Irrelevant {INSTANCE}
}
