/*
 * Looks up the log text, progress bar and try-again view in the inflated layout, stores them on
 * the fragment's fields, and clears those fields again on unbind. Each lookup is required, so a
 * missing or wrongly typed view fails when binding rather than later as a null reference.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class StepConnectionProgressFragment_ViewBinding implements Unbinder {
  private StepConnectionProgressFragment target;

  public StepConnectionProgressFragment_ViewBinding(StepConnectionProgressFragment target,
      View source) {
    this.target = target;

    target.hubLog = Utils.findRequiredViewAsType(source, R.id.hub_step2_log, "field 'hubLog'", TextView.class);
    target.hubProgressBar = Utils.findRequiredViewAsType(source, R.id.hub_step2_progress, "field 'hubProgressBar'", ProgressBar.class);
    target.tryAgainButton = Utils.findRequiredView(source, R.id.hub_step2_try_again_button, "field 'tryAgainButton'");
  }

  @Override
  public void unbind() {
    StepConnectionProgressFragment target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubLog = null;
    target.hubProgressBar = null;
    target.tryAgainButton = null;
  }
}
