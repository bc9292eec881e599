/*
 * Wires IncidentsLogActivity's four view fields and its respond button's click handler from a root
 * view, and clears them again in unbind. Each view is looked up by id, and the description string
 * is used in the error raised when a required view is missing. The one-argument constructor uses
 * the window's decor view as the root. The button view is kept so unbind can detach its listener.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class IncidentsLogActivity_ViewBinding implements Unbinder {
  private IncidentsLogActivity target;

  /**
   * Holds the respond button view so unbind can remove the click listener set in the constructor.
   */
  private View view2131362549;

  @UiThread
  public IncidentsLogActivity_ViewBinding(IncidentsLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncidentsLogActivity_ViewBinding(final IncidentsLogActivity target, View source) {
    this.target = target;

    View view;
    target.insuranceLogRecyclerView = Utils.findRequiredViewAsType(source, R.id.insurance_log_recycler_view, "field 'insuranceLogRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.insuranceLogStatus = Utils.findRequiredViewAsType(source, R.id.incident_log_status, "field 'insuranceLogStatus'", TextView.class);
    // The button is found once as a plain View, then cast to TextView for the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.insurance_log_respond_button, "field 'insuranceLogRespondButton' and method 'onLogRespondButtonClick'");
    target.insuranceLogRespondButton = Utils.castView(view, R.id.insurance_log_respond_button, "field 'insuranceLogRespondButton'", TextView.class);
    view2131362549 = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap opens the
    // response dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogRespondButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncidentsLogActivity target = this.target;
    // unbind may run only once; after the first call, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.insuranceLogRecyclerView = null;
    target.toolbar = null;
    target.insuranceLogStatus = null;
    target.insuranceLogRespondButton = null;

    // Removing the listener stops the button from keeping a reference back to the activity.
    view2131362549.setOnClickListener(null);
    view2131362549 = null;
  }
}
