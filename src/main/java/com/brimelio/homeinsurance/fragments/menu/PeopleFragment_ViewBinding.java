/*
 * Binds the people fragment's list, menu and two add buttons from the inflated view, and wires
 * both buttons to the fragment's click methods through debounced listeners. unbind clears the
 * fields and detaches both listeners, and it can run only once.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.fab.FloatingActionButton;
import com.brimelio.homeinsurance.ui.fab.FloatingActionMenu;
import com.brimelio.homeinsurance.ui.recyler_view.CustomRecyclerView;
import com.aviva.connectedhome.R;

public class PeopleFragment_ViewBinding implements Unbinder {
  private PeopleFragment target;

  /**
   * Kept so unbind can remove the listener on the add-user button.
   */
  private View view2131361855;

  /**
   * Same role for the emergency-contact button.
   */
  private View view2131361854;

  public PeopleFragment_ViewBinding(final PeopleFragment target, View source) {
    this.target = target;

    View view;
    target.peopleList = Utils.findRequiredViewAsType(source, R.id.people_fragment_recycler_view, "field 'peopleList'", CustomRecyclerView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.add_user, "field 'fabAddUser' and method 'addTrusteeByContact'");
    target.fabAddUser = Utils.castView(view, R.id.add_user, "field 'fabAddUser'", FloatingActionButton.class);
    view2131361855 = view;
    // The debouncing listener ignores taps arriving in quick succession, until the main thread
    // re-enables it after the current tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTrusteeByContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_emergency_contact, "field 'fabAddContact' and method 'openAddTrusteeActivity'");
    target.fabAddContact = Utils.castView(view, R.id.add_emergency_contact, "field 'fabAddContact'", FloatingActionButton.class);
    view2131361854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAddTrusteeActivity();
      }
    });
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.people_fragment_menu, "field 'fabMenu'", FloatingActionMenu.class);
  }

  @Override
  public void unbind() {
    PeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleList = null;
    target.fabAddUser = null;
    target.fabAddContact = null;
    target.fabMenu = null;

    // Detaching the listeners stops them from calling into the fragment after the binding is
    // cleared.
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
    view2131361854.setOnClickListener(null);
    view2131361854 = null;
  }
}
