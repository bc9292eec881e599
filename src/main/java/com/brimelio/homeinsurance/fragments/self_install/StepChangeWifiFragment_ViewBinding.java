/*
 * Binds the Wi-Fi change fragment's log text, error progress bar and retry button, and nulls them
 * on unbind; the fragment sets the retry click listener itself, so none is set here.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class StepChangeWifiFragment_ViewBinding implements Unbinder {
  private StepChangeWifiFragment target;

  public StepChangeWifiFragment_ViewBinding(StepChangeWifiFragment target, View source) {
    this.target = target;

    target.hubLog = Utils.findRequiredViewAsType(source, R.id.hub_step2_log, "field 'hubLog'", TextView.class);
    target.hubErrorProgressBar = Utils.findRequiredViewAsType(source, R.id.hub_step2_progress_error, "field 'hubErrorProgressBar'", ProgressBar.class);
    // Looked up as a plain View, since the fragment only changes its visibility and click
    // listener.
    target.tryAgainButton = Utils.findRequiredView(source, R.id.hub_step2_try_again_button, "field 'tryAgainButton'");
  }

  @Override
  public void unbind() {
    StepChangeWifiFragment target = this.target;
    // A repeated unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubLog = null;
    target.hubErrorProgressBar = null;
    target.tryAgainButton = null;
  }
}
