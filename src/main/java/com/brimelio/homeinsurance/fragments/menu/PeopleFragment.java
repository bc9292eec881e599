/*
 * Shows the people list for the selected home and a floating menu for adding users or emergency
 * contacts. When the fragment is ready it labels the two menu buttons, fills the list from cached
 * data and decides which buttons show. Each onStart then asks the server for fresh people data and
 * pushes it into the same adapter. A tap on either button closes the menu and opens a two-entry
 * dialog, and the choice made there starts the matching add activity with an int extra. Whether
 * each add action is offered depends on whether the home is the user's own and on the home's
 * monitoring status.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.people.AddTrusteeActivity;
import com.brimelio.homeinsurance.activities.people.InviteUserActivity;
import com.brimelio.homeinsurance.adapters.ANWBPeopleAdapter;
import com.brimelio.homeinsurance.adapters.PeopleAdapter;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.interfaces.addUser.AddUserWayChooserCallback;
import com.brimelio.homeinsurance.models.PeopleDataModel;
import com.brimelio.homeinsurance.ui.fab.FloatingActionButton;
import com.brimelio.homeinsurance.ui.fab.FloatingActionMenu;
import com.brimelio.homeinsurance.ui.recyler_view.CustomRecyclerView;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.PeopleViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;

import rx.Subscriber;

public class PeopleFragment extends BaseFragment implements AddUserWayChooserCallback {
    public static final String TAG = "PeopleFragment";
    /**
     * These ids are passed to showAddWayChooser and handed out through the callback getters, so a
     * caller picks which add flow the dialog leads to.
     */
    private final int ADD_USER_SELECTED = 0;
    private final int ADD_CONTACT_SELECTED = 1;

    @BindView(R.id.people_fragment_recycler_view)
    CustomRecyclerView peopleList;
    @BindView(R.id.add_user)
    FloatingActionButton fabAddUser;
    @BindView(R.id.add_emergency_contact)
    FloatingActionButton fabAddContact;
    @BindView(R.id.people_fragment_menu)
    FloatingActionMenu fabMenu;

    /**
     * Created in initRecyclerView; while it is still null, server results are dropped.
     */
    private PeopleAdapter eventsAdapter;

    public static PeopleFragment newInstance() {
        return new PeopleFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_people;
    }

    @Override
    protected void onFragmentReady() {
        initFabButton();
        initRecyclerView();
        updateAddButtonsVisibility();
    }

    /**
     * The emergency-contact button leads to the contact flow; the menu closes with animation
     * before the dialog appears.
     */
    @OnClick({R.id.add_emergency_contact})
    void openAddTrusteeActivity() {
        fabMenu.close(true);
        showAddWayChooser(ADD_CONTACT_SELECTED);
    }

    @OnClick({R.id.add_user})
    void addTrusteeByContact() {
        fabMenu.close(true);
        showAddWayChooser(ADD_USER_SELECTED);
    }

    @Override
    public void onStart() {
        super.onStart();
        apiRequest();
    }

    private void initFabButton() {
        fabAddUser.setLabelText(getString(R.string.people_list_fab_create_user));
        fabAddContact.setLabelText(getString(R.string.people_list_fab_create_emergency_contact));
    }

    /**
     * The second argument is the home's monitoring status, the same flag that decides whether the
     * contact button is offered.
     */
    public void apiRequest() {
        apiClient.getPeople(dataManager.getDataContainer().getSelectedHome(), isAddTrusteeVisible())
                .subscribe(new Subscriber<PeopleViewModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the subscription is released and the list keeps its current
                        // data.
                        unsubscribe();
                    }

                    @Override
                    public void onNext(PeopleViewModel peopleDataModel) {
                        // Releases the subscription after the first result, so only one emission
                        // is used per request.
                        unsubscribe();
                        if (eventsAdapter != null) {
                            eventsAdapter.updateData(peopleDataModel);
                        }
                    }
                });
    }

    @Override
    public void showAddWayChooser(int selectedItem) {
        // Entry order matters: index 0 is the contacts entry and index 1 the manual entry, and the
        // listener below relies on that order.
        final ArrayList<String> list = new ArrayList<String>() {{
            add(getString(R.string.people_list_dialog_choose_from_contacts));
            add(getString(R.string.people_list_dialog_add_manually));
        }};
        DialogHelper.showListDialog(getContext(), list, (d, v, i, t) -> {
            // The tapped index is inverted before being passed on: index 0 sends 1 and index 1
            // sends 0. For example, picking the manual entry in the contact flow calls
            // addContact(0).
            if (selectedItem == ADD_CONTACT_SELECTED) {
                addContact(i == 0 ? 1 : 0);
            } else {
                addUser(i == 0 ? 1 : 0);
            }
        });
    }

    private void updateAddButtonsVisibility() {

        if (AddButtonsShouldBeShown()) {
            boolean isAddUserVisible = isAddUserVisible();
            boolean isAddTrusteeVisible = isAddTrusteeVisible();

            // With neither action allowed, the whole menu is hidden rather than left showing an
            // empty menu button.
            if (!isAddTrusteeVisible && !isAddUserVisible) {
                fabMenu.setVisibility(View.GONE);
            } else {
                // Each button is GONE when its action is not allowed. Otherwise it is VISIBLE
                // while the menu is open and INVISIBLE while it is closed; for example, an allowed
                // user action with a closed menu gives INVISIBLE.
                fabAddUser.setVisibility(isAddUserVisible ? fabMenu.isOpened() ? View.VISIBLE : View.INVISIBLE : View.GONE);
                fabAddContact.setVisibility(isAddTrusteeVisible ? fabMenu.isOpened() ? View.VISIBLE : View.INVISIBLE : View.GONE);
            }
        } else {
            fabMenu.setVisibility(View.GONE);
        }

    }

    private boolean isAddUserVisible() {
        return dataManager.isMyHome();
    }

    private boolean isAddTrusteeVisible() {
        // Reads the selected home on every call, so the result follows changes to that home's
        // monitoring status.
        return dataManager.getDataContainer().getSelectedHome().getMonitoringStatus();
    }

    private void addContact(int addManually) {
        Intent intent = new Intent(getActivity(), AddTrusteeActivity.class);
        intent.putExtra("trustee_input_type", addManually);
        startActivity(intent);
    }

    private void addUser(int addManually) {
        // Skipped when the fragment has no context, in which case nothing is started.
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), InviteUserActivity.class);
            intent.putExtra("input_type", addManually);
            startActivity(intent);
        }
    }

    private void initRecyclerView() {
        // Builds an initial model from the cached user, invitations and trustees, so the list has
        // content before apiRequest returns.
        PeopleDataModel peopleDataModel = new PeopleDataModel(dataManager.getCurrentUser(),
                PrepareDataHelper.prepareInvitedUsers(dataManager.getDataContainer().getSelectedHome(), dataManager.getDataContainer().getInvitationsList()),
                dataManager.getDataContainer().getTrusteeList());
        PeopleViewModel peopleViewModel = new PeopleViewModel(getContext(), peopleDataModel, isAddTrusteeVisible());
        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        layoutManager.setItemPrefetchEnabled(false);

        // One app variant gets an adapter that also receives this fragment as its add-way
        // callback, along with both permission flags; other variants get the plain adapter.
        if (FlavorsUtils.isANWBAppVariant()) {
            eventsAdapter = new ANWBPeopleAdapter(peopleViewModel, this, isAddTrusteeVisible(), isAddUserVisible());
        } else {
            eventsAdapter = new PeopleAdapter(peopleViewModel);
        }

        peopleList.setAdapter(eventsAdapter);
        peopleList.setLayoutManager(layoutManager);

        if (AddButtonsShouldBeShown()) {
            fabMenu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fab_menu_scale_down));
            fabMenu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fab_menu_scale_up));
            if (isAddTrusteeVisible() || isAddUserVisible()) {
                // Hides the menu while the list scrolls down and shows it again on scroll up. It
                // is attached only when at least one add action is allowed.
                peopleList.setMoveDirectionListener((scrollingDown) -> {
                    if (scrollingDown) {
                        fabMenu.hideMenu(true);
                    } else {
                        fabMenu.showMenu(true);
                    }
                });
            }
        }
    }

    /**
     * False exactly for the variant that uses the callback adapter, which turns off both the
     * floating menu and its scroll behaviour.
     */
    private boolean AddButtonsShouldBeShown() {
        return !FlavorsUtils.isANWBAppVariant();
    }

    @Override
    public int getAddUserContactSelectedId() {
        return ADD_CONTACT_SELECTED;
    }

    @Override
    public int getAddUserUserSelectedId() {
        return ADD_USER_SELECTED;
    }
}
