/*
 * Pairs a row's camera view model with the holder of the view it is shown in; which holder is set
 * depends on the constructor used, and the other stays null.
 */
package com.brimelio.homeinsurance.ui.camera;

import com.brimelio.homeinsurance.adapters.holders.CameraViewHolder;
import com.brimelio.homeinsurance.adapters.holders.SubscriptionAdViewHolder;
import com.brimelio.homeinsurance.viewmodels.camera.CameraItemViewModel;

public class CamerasScrollItemData {

    private CameraViewHolder viewHolder;
    private SubscriptionAdViewHolder subscriptionAdViewHolder;
    private CameraItemViewModel itemDataViewModel;

    /**
     * Used for subscription ad rows; getViewHolder returns null for entries built this way.
     */
    public CamerasScrollItemData(SubscriptionAdViewHolder subscriptionAdViewHolder, CameraItemViewModel itemDataViewModel) {
        this.subscriptionAdViewHolder = subscriptionAdViewHolder;
        this.itemDataViewModel = itemDataViewModel;
    }

    /**
     * Used for camera rows; getSubscriptionAdViewHolder returns null for entries built this way.
     */
    public CamerasScrollItemData(CameraViewHolder viewHolder, CameraItemViewModel itemDataViewModel) {
        this.viewHolder = viewHolder;
        this.itemDataViewModel = itemDataViewModel;
    }

    public CameraViewHolder getViewHolder() {
        return viewHolder;
    }

    public CameraItemViewModel getItemDataViewModel() {
        return itemDataViewModel;
    }

    public SubscriptionAdViewHolder getSubscriptionAdViewHolder() {
        return subscriptionAdViewHolder;
    }
}
