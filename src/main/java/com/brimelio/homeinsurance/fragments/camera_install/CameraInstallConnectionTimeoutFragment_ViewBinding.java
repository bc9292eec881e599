/*
 * Links the try-again button field of CameraInstallConnectionTimeoutFragment to its layout view
 * and clears it on unbind; BaseFragment binds it in onViewCreated and unbinds in onDestroyView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallConnectionTimeoutFragment_ViewBinding implements Unbinder {
  private CameraInstallConnectionTimeoutFragment target;

  public CameraInstallConnectionTimeoutFragment_ViewBinding(CameraInstallConnectionTimeoutFragment target,
      View source) {
    this.target = target;

    // A required lookup: binding fails at once if the layout lacks this id or the view is not a
    // TextView.
    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.camera_install_connection_timeout_try_again_button, "field 'tryAgainButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallConnectionTimeoutFragment target = this.target;
    // A second unbind throws, because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainButton = null;
  }
}
