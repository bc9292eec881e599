/*
 * Looks up the About screen's four views in a root view, assigns them to its fields, and clears
 * those fields again in unbind(). A missing or mistyped view makes the constructor fail, and
 * calling unbind() twice throws IllegalStateException.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.appVersionField = Utils.findRequiredViewAsType(source, R.id.about_app_version, "field 'appVersionField'", TextView.class);
    target.dmsVersionField = Utils.findRequiredViewAsType(source, R.id.about_dms_version, "field 'dmsVersionField'", TextView.class);
    target.hubVersionField = Utils.findRequiredViewAsType(source, R.id.about_hub_version, "field 'hubVersionField'", TextView.class);
    // Bound as a plain View because the screen only changes its visibility.
    target.hubVersionSection = Utils.findRequiredView(source, R.id.about_hub_version_section, "field 'hubVersionSection'");
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any repeated unbind() into the exception above.
    this.target = null;

    target.appVersionField = null;
    target.dmsVersionField = null;
    target.hubVersionField = null;
    target.hubVersionSection = null;
  }
}
