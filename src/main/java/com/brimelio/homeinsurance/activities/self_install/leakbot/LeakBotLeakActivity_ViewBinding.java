/*
 * Binds the leak screen's views to its fields, wires its two buttons to the screen's click
 * handlers, and undoes both in unbind(). The constructor looks up each view by id in the given
 * root and fails if a view is missing or has the wrong type. The target is kept so that unbind()
 * can null its fields and detach the listeners; a second unbind() throws.
 */
package com.brimelio.homeinsurance.activities.self_install.leakbot;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DravoMex.R;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;

public class LeakBotLeakActivity_ViewBinding implements Unbinder {
  private LeakBotLeakActivity target;

  /**
   * Kept only so that unbind() can detach the call button's listener.
   */
  private View view2131296703;

  private View view2131296711;

  @UiThread
  public LeakBotLeakActivity_ViewBinding(LeakBotLeakActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeakBotLeakActivity_ViewBinding(final LeakBotLeakActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextView.class);
    target.descriptionFirst = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.leakbot_leak_description_1, "field 'descriptionFirst'", CustomTextView.class);
    target.descriptionSecond = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.leakbot_leak_description_2, "field 'descriptionSecond'", CustomTextView.class);
    target.descriptionThird = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.leakbot_leak_description_3, "field 'descriptionThird'", CustomTextView.class);
    // A single lookup serves both the callButton field and its click handler.
    view = Utils.findRequiredView(source, com.aviva.connectedhome.R.id.leakbot_leak_call_button, "field 'callButton' and method 'onCallClicked'");
    target.callButton = Utils.castView(view, com.aviva.connectedhome.R.id.leakbot_leak_call_button, "field 'callButton'", CustomTextView.class);
    view2131296703 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a fast double
    // tap starts the call only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCallClicked();
      }
    });
    // The settings button has no field, so only its view reference is kept for unbind().
    view = Utils.findRequiredView(source, com.aviva.connectedhome.R.id.leakbot_leak_settings_button, "method 'onDeviceDetailsClicked'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDeviceDetailsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LeakBotLeakActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() hit the exception above.
    this.target = null;

    target.title = null;
    target.descriptionFirst = null;
    target.descriptionSecond = null;
    target.descriptionThird = null;
    target.callButton = null;

    view2131296703.setOnClickListener(null);
    view2131296703 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
  }
}
