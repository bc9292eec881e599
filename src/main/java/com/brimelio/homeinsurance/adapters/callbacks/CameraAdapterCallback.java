/*
 * Lets the dashboard's camera strip report a tapped camera Thing, with a requestPermission flag,
 * and a camera's problem.
 */
package com.brimelio.homeinsurance.adapters.callbacks;

import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.viewmodels.camera.CameraItemViewModel;

public interface CameraAdapterCallback {

    void onItemClick(final Thing camera, final boolean requestPermission);

    void onCameraProblem(final CameraItemViewModel cameraItemViewModel);

}
