/*
 * Looks up the insurance detail activity's views by id under one root view and stores each in the
 * matching activity field. It also routes clicks on the delete button to the activity's delete
 * handler through a debouncing click listener. The constructor does all of this work, and unbind
 * reverses it. Unbind may run only once, because the activity reference is cleared on the first
 * call.
 */
package com.brimelio.homeinsurance.activities.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class InsuranceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It stays set until unbind, and null afterwards means the
   * bindings are cleared.
   */
  private InsuranceDetailActivity target;

  /**
   * Delete button view, kept here so unbind can detach its click listener after the activity's own
   * field has been nulled.
   */
  private View view2131362534;

  @UiThread
  public InsuranceDetailActivity_ViewBinding(InsuranceDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceDetailActivity_ViewBinding(final InsuranceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent or the view has another type. The
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.insuranceName = Utils.findRequiredViewAsType(source, R.id.insurance_details_name, "field 'insuranceName'", MaterialEditText.class);
    target.insuranceCategory = Utils.findRequiredViewAsType(source, R.id.insurance_details_category, "field 'insuranceCategory'", MaterialEditText.class);
    target.insuranceTypeCover = Utils.findRequiredViewAsType(source, R.id.insurance_details_type_cover, "field 'insuranceTypeCover'", MaterialEditText.class);
    target.insuranceProvider = Utils.findRequiredViewAsType(source, R.id.insurance_details_provider, "field 'insuranceProvider'", MaterialEditText.class);
    target.insuranceRenewal = Utils.findRequiredViewAsType(source, R.id.insurance_details_renewal, "field 'insuranceRenewal'", MaterialEditText.class);
    target.insurancePremium = Utils.findRequiredViewAsType(source, R.id.insurance_details_premium, "field 'insurancePremium'", EditText.class);
    target.insuranceAttachmentsGrid = Utils.findRequiredViewAsType(source, R.id.insurance_details_attachments_grid, "field 'insuranceAttachmentsGrid'", RecyclerView.class);
    target.insuranceSwitchLeft = Utils.findRequiredViewAsType(source, R.id.insurance_details_price_switch_left, "field 'insuranceSwitchLeft'", TextView.class);
    target.insuranceSwitchRight = Utils.findRequiredViewAsType(source, R.id.insurance_details_price_switch_right, "field 'insuranceSwitchRight'", TextView.class);
    // One lookup serves both the field and the click binding, so its description names both.
    view = Utils.findRequiredView(source, R.id.insurance_delete_button, "field 'deleteButton' and method 'onButtonDeleteClick'");
    target.deleteButton = view;
    view2131362534 = view;
    // The debouncing listener filters rapid repeat clicks before doClick reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InsuranceDetailActivity target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.insuranceName = null;
    target.insuranceCategory = null;
    target.insuranceTypeCover = null;
    target.insuranceProvider = null;
    target.insuranceRenewal = null;
    target.insurancePremium = null;
    target.insuranceAttachmentsGrid = null;
    target.insuranceSwitchLeft = null;
    target.insuranceSwitchRight = null;
    target.deleteButton = null;

    // The listener is removed so the detached view can no longer call back into the activity.
    view2131362534.setOnClickListener(null);
    view2131362534 = null;
  }
}
