/*
 * Connects an ActiveAlertsViewHolder's public view fields to the widgets inside one row view, and
 * later clears them. The constructor looks up each widget by resource id in the given source view
 * and assigns it to the matching field. unbind reverses this by nulling every field. unbind may be
 * called only once per instance, because a second call finds the stored holder already null and
 * throws IllegalStateException.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ActiveAlertsViewHolder_ViewBinding implements Unbinder {
  private ActiveAlertsViewHolder target;

  public ActiveAlertsViewHolder_ViewBinding(ActiveAlertsViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or if the widget is not of the
    // given class; the quoted field name goes into that error message.
    target.activeAlertHeader = Utils.findRequiredViewAsType(source, R.id.active_alert_header, "field 'activeAlertHeader'", TextView.class);
    // The divider is fetched as a plain View, so any widget class under this id is accepted, but a
    // missing id still throws.
    target.activeAlertHeaderDivider = Utils.findRequiredView(source, R.id.active_alert_header_divider, "field 'activeAlertHeaderDivider'");
    target.activeAlertIcon = Utils.findRequiredViewAsType(source, R.id.active_alert_icon, "field 'activeAlertIcon'", ImageView.class);
    target.activeAlertTitle = Utils.findRequiredViewAsType(source, R.id.active_alert_title, "field 'activeAlertTitle'", TextView.class);
    target.activeAlertDescription = Utils.findRequiredViewAsType(source, R.id.active_alert_description, "field 'activeAlertDescription'", TextView.class);
    target.activeAlertOpenDetailsButton = Utils.findRequiredViewAsType(source, R.id.active_alert_open_details_button, "field 'activeAlertOpenDetailsButton'", FrameLayout.class);
    target.activeAlertLastItemDivider = Utils.findRequiredView(source, R.id.active_alert_last_item_divider, "field 'activeAlertLastItemDivider'");
    target.activeAlertItemDivider = Utils.findRequiredView(source, R.id.active_alert_item_divider, "field 'activeAlertItemDivider'");
  }

  @Override
  public void unbind() {
    ActiveAlertsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored holder is cleared before the fields so that a repeated unbind fails fast instead
    // of nulling the same holder twice.
    this.target = null;

    target.activeAlertHeader = null;
    target.activeAlertHeaderDivider = null;
    target.activeAlertIcon = null;
    target.activeAlertTitle = null;
    target.activeAlertDescription = null;
    target.activeAlertOpenDetailsButton = null;
    target.activeAlertLastItemDivider = null;
    target.activeAlertItemDivider = null;
  }
}
