/*
 * Binds PolicyFragment's four action views by ID as required views, so a layout without any of
 * them throws during binding, and unbind clears those four fields. No click listeners are set
 * here; the fragment attaches its own in prepareViews.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class PolicyFragment_ViewBinding implements Unbinder {
  private PolicyFragment target;

  public PolicyFragment_ViewBinding(PolicyFragment target, View source) {
    this.target = target;

    target.accountAccess = Utils.findRequiredView(source, R.id.policy_tenant_account_access, "field 'accountAccess'");
    target.callClaims = Utils.findRequiredView(source, R.id.policy_tenant_call_claims, "field 'callClaims'");
    target.callEnquiries = Utils.findRequiredView(source, R.id.policy_tenant_call_enquiries, "field 'callEnquiries'");
    target.callSupport = Utils.findRequiredView(source, R.id.policy_tenant_call_support, "field 'callSupport'");
  }

  @Override
  public void unbind() {
    PolicyFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountAccess = null;
    target.callClaims = null;
    target.callEnquiries = null;
    target.callSupport = null;
  }
}
