/*
 * Binds HelpPageActivity's webView field to the layout's view by id, failing with
 * IllegalStateException when the id is missing or not a WebView, and clears it on unbind.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class HelpPageActivity_ViewBinding implements Unbinder {
  private HelpPageActivity target;

  public HelpPageActivity_ViewBinding(HelpPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpPageActivity_ViewBinding(HelpPageActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.help_page_web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    HelpPageActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
