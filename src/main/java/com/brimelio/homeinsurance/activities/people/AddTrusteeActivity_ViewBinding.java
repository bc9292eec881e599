/*
 * Looks up the add-trustee activity's input fields, save button and toolbar title by id under a
 * root view and assigns them to the activity. It also sends clicks on the notes hint view to the
 * activity's help method through a debouncing listener. unbind clears all of this and throws if it
 * is called twice.
 */
package com.brimelio.homeinsurance.activities.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddTrusteeActivity_ViewBinding implements Unbinder {
  private AddTrusteeActivity target;

  /**
   * The hint view is bound only to a method, not to an activity field, so this reference is what
   * lets unbind detach its listener.
   */
  private View view2131362310;

  @UiThread
  public AddTrusteeActivity_ViewBinding(AddTrusteeActivity target) {
    // The decor view is the lookup root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTrusteeActivity_ViewBinding(final AddTrusteeActivity target, View source) {
    this.target = target;

    View view;
    target.addTrusteeFirstName = Utils.findRequiredViewAsType(source, R.id.contact_input_first_name, "field 'addTrusteeFirstName'", MaterialEditText.class);
    target.addTrusteeLastName = Utils.findRequiredViewAsType(source, R.id.contact_input_last_name, "field 'addTrusteeLastName'", MaterialEditText.class);
    target.addTrusteePhone = Utils.findRequiredViewAsType(source, R.id.contact_input_telephone, "field 'addTrusteePhone'", MaterialEditText.class);
    target.addTrusteeRelation = Utils.findRequiredViewAsType(source, R.id.contact_input_relation, "field 'addTrusteeRelation'", MaterialEditText.class);
    target.addTrusteeNotes = Utils.findRequiredViewAsType(source, R.id.contact_input_note, "field 'addTrusteeNotes'", MaterialEditText.class);
    // Bound as a plain View with no click binding here; the activity attaches its own save
    // listener.
    target.addTrusteeButton = Utils.findRequiredView(source, R.id.trustee_add_button, "field 'addTrusteeButton'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", CustomTextView.class);
    // A missing hint view throws, with a message naming the showHelp binding.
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
  @CallSuper
  public void unbind() {
    AddTrusteeActivity target = this.target;
    // Clearing target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTrusteeFirstName = null;
    target.addTrusteeLastName = null;
    target.addTrusteePhone = null;
    target.addTrusteeRelation = null;
    target.addTrusteeNotes = null;
    target.addTrusteeButton = null;
    target.toolbarTitle = null;

    view2131362310.setOnClickListener(null);
    view2131362310 = null;
  }
}
