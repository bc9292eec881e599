package com.brimelio.homeinsurance.ui.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Column of FloatingActionButtons over a round menu button that opens and closes it. The buttons
 * placed in it are shown only while it is open; one set GONE stays out of it. The whole menu can
 * be hidden, for example while a list scrolls.
 */
public class FloatingActionMenu extends LinearLayout {

    private final android.support.design.widget.FloatingActionButton menuButton;
    private boolean opened;
    private Animation menuButtonShowAnimation;
    private Animation menuButtonHideAnimation;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        menuButton = new android.support.design.widget.FloatingActionButton(context);
        menuButton.setImageResource(android.R.drawable.ic_input_add);
        menuButton.setOnClickListener(v -> {
            if (opened) {
                close(true);
            } else {
                open();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        addView(menuButton, params);
        setButtonsVisibility(View.INVISIBLE);
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * The buttons disappear at once, with or without animate.
     */
    public void close(boolean animate) {
        opened = false;
        setButtonsVisibility(View.INVISIBLE);
    }

    public void setMenuButtonShowAnimation(Animation menuButtonShowAnimation) {
        this.menuButtonShowAnimation = menuButtonShowAnimation;
    }

    public void setMenuButtonHideAnimation(Animation menuButtonHideAnimation) {
        this.menuButtonHideAnimation = menuButtonHideAnimation;
    }

    /**
     * Closes the menu and hides its menu button.
     */
    public void hideMenu(boolean animate) {
        if (menuButton.getVisibility() == View.VISIBLE) {
            close(animate);
            if (animate && menuButtonHideAnimation != null) {
                menuButton.startAnimation(menuButtonHideAnimation);
            }
            menuButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showMenu(boolean animate) {
        if (menuButton.getVisibility() != View.VISIBLE) {
            menuButton.setVisibility(View.VISIBLE);
            if (animate && menuButtonShowAnimation != null) {
                menuButton.startAnimation(menuButtonShowAnimation);
            }
        }
    }

    private void open() {
        opened = true;
        setButtonsVisibility(View.VISIBLE);
    }

    private void setButtonsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuButton && child.getVisibility() != View.GONE) {
                child.setVisibility(visibility);
            }
        }
    }
}
