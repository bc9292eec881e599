/*
 * Binds the start button of CameraInstallStepOneFragment from the inflated root view and sets it
 * back to null on unbind. The lookup throws if the id is missing or the view isn't a TextView, and
 * a repeated unbind throws IllegalStateException.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallStepOneFragment_ViewBinding implements Unbinder {
  private CameraInstallStepOneFragment target;

  public CameraInstallStepOneFragment_ViewBinding(CameraInstallStepOneFragment target,
      View source) {
    this.target = target;

    target.startButton = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_one_ready_to_connect_button, "field 'startButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallStepOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startButton = null;
  }
}
