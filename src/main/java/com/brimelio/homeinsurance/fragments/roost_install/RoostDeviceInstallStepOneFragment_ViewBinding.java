/*
 * Assigns the five annotated view fields of the first install screen from views found by id in the
 * inflated layout, and nulls them on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws an exception naming the field if the id is absent or
 * the view's type does not match.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceInstallStepOneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until the first unbind, which sets it to null.
   */
  private RoostDeviceInstallStepOneFragment target;

  public RoostDeviceInstallStepOneFragment_ViewBinding(RoostDeviceInstallStepOneFragment target,
      View source) {
    this.target = target;

    target.firstLineText = Utils.findRequiredViewAsType(source, R.id.roost_first_step_text, "field 'firstLineText'", TextView.class);
    target.ledInfoText = Utils.findRequiredViewAsType(source, R.id.roost_first_step_led_text, "field 'ledInfoText'", TextView.class);
    target.clickNextText = Utils.findRequiredViewAsType(source, R.id.roost_first_step_click_next_text, "field 'clickNextText'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceInstallStepOneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once nulled, any touch of these views by the fragment's click handlers throws
    // NullPointerException.
    target.firstLineText = null;
    target.ledInfoText = null;
    target.clickNextText = null;
    target.nextButton = null;
    target.image = null;
  }
}
