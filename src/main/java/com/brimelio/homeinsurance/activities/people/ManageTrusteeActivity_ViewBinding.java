/*
 * Connects ManageTrusteeActivity's annotated view fields and click handlers to views in its
 * layout, and undoes that on unbind. The constructor looks up the five inputs, the toolbar title
 * and the trustee button by id. It wraps the two click handlers in debouncing listeners so that
 * rapid repeat taps are dropped. The two clickable views are kept in fields so that unbind can
 * clear their listeners after it nulls the activity's view fields.
 */
package com.brimelio.homeinsurance.activities.people;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ManageTrusteeActivity_ViewBinding implements Unbinder {
  private ManageTrusteeActivity target;

  private View view2131363185;

  private View view2131362310;

  public ManageTrusteeActivity_ViewBinding(ManageTrusteeActivity target) {
    // With no source view given, lookups run against the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ManageTrusteeActivity_ViewBinding(final ManageTrusteeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if its id is missing from the
    // layout.
    target.addTrusteeFirstName = Utils.findRequiredViewAsType(source, R.id.contact_input_first_name, "field 'addTrusteeFirstName'", MaterialEditText.class);
    target.addTrusteeLastName = Utils.findRequiredViewAsType(source, R.id.contact_input_last_name, "field 'addTrusteeLastName'", MaterialEditText.class);
    target.addTrusteePhone = Utils.findRequiredViewAsType(source, R.id.contact_input_telephone, "field 'addTrusteePhone'", MaterialEditText.class);
    target.addTrusteeRelation = Utils.findRequiredViewAsType(source, R.id.contact_input_relation, "field 'addTrusteeRelation'", MaterialEditText.class);
    target.addTrusteeNotes = Utils.findRequiredViewAsType(source, R.id.contact_input_note, "field 'addTrusteeNotes'", MaterialEditText.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", CustomTextView.class);
    // The trustee button serves both as the addTrusteeButton field and as the click target for
    // onSaveButtonClick.
    view = Utils.findRequiredView(source, R.id.trustee_add_button, "field 'addTrusteeButton' and method 'onSaveButtonClick'");
    target.addTrusteeButton = view;
    view2131363185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
    // The hint view has no matching field; it is looked up only so that showHelp can be attached
    // to it.
    view = Utils.findRequiredView(source, R.id.contact_input_hint, "method 'showHelp'");
    view2131362310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
  }

  @Override
  public void unbind() {
    ManageTrusteeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTrusteeFirstName = null;
    target.addTrusteeLastName = null;
    target.addTrusteePhone = null;
    target.addTrusteeRelation = null;
    target.addTrusteeNotes = null;
    target.toolbarTitle = null;
    target.addTrusteeButton = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131363185.setOnClickListener(null);
    view2131363185 = null;
    view2131362310.setOnClickListener(null);
    view2131362310 = null;
  }
}
