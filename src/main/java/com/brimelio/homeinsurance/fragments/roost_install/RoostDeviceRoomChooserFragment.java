/*
 * Shows a list of room names fetched from the API so the user can pick a room for the device being
 * installed, then hands the chosen name to the hosting install activity. onFragmentReady shows a
 * progress indicator and subscribes to the room-types request. On success the indicator is hidden
 * and the list, with the other-room entry moved to the end, goes to the adapter together with the
 * current chosen name. A click on a standard room passes its name on at once; a click on the
 * custom entry first asks for a name in an input dialog and passes the typed text instead.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.adapters.RoostRoomItemAdapter;
import com.brimelio.homeinsurance.callbacks.RoostRoomItemCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.aviva.connectedhome.R;

import java.util.List;

import rx.Subscriber;

public class RoostDeviceRoomChooserFragment extends BaseFragment implements RoostRoomItemCallback {

    public static String TAG = "RoostDeviceRoomChooserFragment";

    @BindView(R.id.roost_room_chooser_recycler_view)
    RecyclerView recyclerView;

    private RoostRoomItemAdapter adapter;
    /**
     * Set by newInstance and overwritten by each item click; it reaches the adapter only when the
     * list is built.
     */
    private String choseName;

    public static RoostDeviceRoomChooserFragment newInstance(String choseName) {
        RoostDeviceRoomChooserFragment roostDeviceRoomChooserFragment = new RoostDeviceRoomChooserFragment();
        roostDeviceRoomChooserFragment.choseName = choseName;
        return roostDeviceRoomChooserFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_device_room_chooser;
    }

    @Override
    public void onDestroyView() {
        // Hides the indicator in case the room request is still pending when the view goes away,
        // so it does not stay on screen.
        getProgressHelper().hideProgress();
        super.onDestroyView();
    }

    @Override
    protected void onFragmentReady() {
        getProgressHelper().showProgress();
        getRoomsFromHome();
    }

    private void initRecyclerView(List<String> roomNameList) {
        // This adds to the received list, so the list must be modifiable. The "other room" entry
        // is always the last row, and the only one: the backend's room types list "Other" too.
        roomNameList.remove(getString(R.string.roost_install_other_room_name));
        roomNameList.add(getString(R.string.roost_install_other_room_name));
        adapter = new RoostRoomItemAdapter(roomNameList, choseName, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(String roomName, int position, boolean isCustomRoom) {
        // Stored before branching, so for a custom room it holds the clicked entry's name, not the
        // text later typed in the dialog.
        choseName = roomName;
        if (!isCustomRoom)
            ((RoostDeviceInstallActivity) getActivity()).initConnectSuccessFragment(roomName);
        else {
            // The typed text is forwarded with toString and is not written back to choseName.
            DialogHelper.showInputDialog(getContext(),
                    "Enter room name",
                    "Custom room name",
                    (dialog, input) -> {
                        ((RoostDeviceInstallActivity) getActivity()).initConnectSuccessFragment(input.toString());
                    });
        }
    }

    private void getRoomsFromHome() {
        // The subscription is kept in the shared subscriptions collection; onCompleted does
        // nothing because the whole list arrives in a single onNext.
        subscriptions.add(apiClient.getRoomTypes()
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the indicator is hidden and a general error is shown; the
                        // list stays empty and no retry is made here.
                        DialogHelper.showGeneralErrorMessage(getContext());
                        getProgressHelper().hideProgress();
                    }

                    @Override
                    public void onNext(List<String> rooms) {
                        getProgressHelper().hideProgress();
                        initRecyclerView(rooms);
                    }
                }));
    }
}
