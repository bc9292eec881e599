/*
 * Connects the update fragment's log text, progress bar and try-again view to the inflated layout,
 * and nulls them on unbind. A layout missing any of the three ids fails when binding runs.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class StepUpdateHubFragment_ViewBinding implements Unbinder {
  private StepUpdateHubFragment target;

  public StepUpdateHubFragment_ViewBinding(StepUpdateHubFragment target, View source) {
    this.target = target;

    target.hubLog = Utils.findRequiredViewAsType(source, R.id.hub_step2_log, "field 'hubLog'", TextView.class);
    target.hubProgressBar = Utils.findRequiredViewAsType(source, R.id.hub_step2_progress, "field 'hubProgressBar'", ProgressBar.class);
    target.tryAgainButton = Utils.findRequiredView(source, R.id.hub_step2_try_again_button, "field 'tryAgainButton'");
  }

  @Override
  public void unbind() {
    StepUpdateHubFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubLog = null;
    target.hubProgressBar = null;
    target.tryAgainButton = null;
  }
}
