/*
 * Lists the user's homes in a drag-and-drop list; depending on an edit toggle, each row either
 * switches the app to that home or opens it for editing. Homes from the shared data container are
 * wrapped in view models and handed to the adapter, and the RecyclerView displays the drag
 * manager's wrapped form of that adapter. The toggle button's label holds the mode, so a tap flips
 * the adapter's edit flag and the label together. Picking an active home clears user data, stores
 * the selection and restarts the app, while an inactive home shows an error dialog.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.HomeAdapter;
import com.brimelio.homeinsurance.adapters.callbacks.HomeListItemCallback;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.viewmodels.HomeViewModel;
import com.aviva.connectedhome.R;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.ArrayList;
import java.util.List;

public class HomeChooserActivity extends BaseActivity {

    private HomeAdapter homeAdapter;

    @BindView(R.id.homes_list) RecyclerView homeRecyclerView;
    @BindView(R.id.edit_button) TextView editButton;

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_house;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        changeActionBarColor(R.color.colorHomeChangeBackground);

        initRecyclerView();
        initEditButton();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Redraws the rows when the screen comes back, for example from the edit screen; the null
        // check covers onStart running before the adapter exists.
        if(homeAdapter != null)
            homeAdapter.notifyDataSetChanged();
    }

    private void initEditButton() {
        editButton.setOnClickListener(view -> {
            // The label is the state: if it still reads the edit text, this tap turns edit mode on
            // and switches the label to the save text, and the next tap turns it off again.
            boolean isEditModeOn = editButton.getText().toString().equalsIgnoreCase(getString(R.string.select_home_edit_text));
            homeAdapter.setEditEnabled(isEditModeOn);
            editButton.setText(isEditModeOn ? R.string.select_home_save_text : R.string.select_home_edit_text);
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerViewDragDropManager dragDropManager = new RecyclerViewDragDropManager();

        homeAdapter = new HomeAdapter(prepareAdapterData(), onItemListItemClick());
        // The drag manager wraps the adapter, and that wrapper, not homeAdapter itself, is what
        // the list must display.
        RecyclerView.Adapter wrappedAdapter = dragDropManager.createWrappedAdapter(homeAdapter);
        DraggableItemAnimator animator = new DraggableItemAnimator();

        homeRecyclerView.setLayoutManager(itemLayoutManager);
        homeRecyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        homeRecyclerView.setItemAnimator(animator);

        // Attaching comes last, so drag handling hooks into a list that already has its layout
        // manager, wrapped adapter and animator.
        dragDropManager.attachRecyclerView(homeRecyclerView);
    }

    private List<HomeViewModel> prepareAdapterData() {
        List<HomeViewModel> homeViewModels = new ArrayList<>();
        List<Home> homesList = dataManager.getDataContainer().getHomesList();

        // One view model per home, in the container's order; an empty list gives an empty screen.
        for(Home currentHome : homesList)
            homeViewModels.add(new HomeViewModel(this, dataManager.getCurrentUser(), currentHome));

        return homeViewModels;
    }

    private HomeListItemCallback onItemListItemClick() {
        return (view, position, homeViewModel, isEditModeOn) -> {
            if (!isEditModeOn) {
                // The view model is passed directly as the Home to switch to.
                startApplicationWithNewHome(homeViewModel);
            } else {
                editHome(homeViewModel);
            }
        };
    }

    private void startApplicationWithNewHome(Home pickedHome) {
        if(pickedHome.isActive()) {
            // The selection is stored after user data is cleared, and the restart then starts the
            // app with that home.
            dataManager.clearUserData(false);
            dataManager.getDataContainer().setSelectedHome(pickedHome);
            restartApplication();
        } else {
            showDisabledHomeErrorMessage();
        }
    }

    private void showDisabledHomeErrorMessage() {
        DialogHelper.showInfoMessage(this, getString(R.string.splash_error_message_title), getString(R.string.general_error_problem_with_disabled_home));
    }

    private void editHome(Home home) {
        Intent intent = new Intent(HomeChooserActivity.this, ManageHomeActivity.class);
        // Hands the home to ManageHomeActivity under the "home_data" extra key.
        intent.putExtra("home_data", home);
        startActivity(intent);
    }

}
