/*
 * Wraps one camera Thing for a camera list item, exposing its name, id, thumbnail and a connection
 * check chosen by camera type. Type detection and the thumbnail URL come from CameraDataHelper;
 * connection is read from the attributes of the thing state. The wrapped camera is never null
 * because both the constructor and setCamera ignore null.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import android.graphics.Bitmap;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

public class CameraItemViewModel extends BaseViewModel {

    private Thing camera = new Thing();
    private long lastCameraRefresh = 0;
    private long currentTime = 0;

    public CameraItemViewModel(Thing cameraData) {
        if(cameraData != null) {
            this.camera = cameraData;
        }
    }
    public String getTitle() {
        return camera.getName() != null ? camera.getName() : "";
    }
    public String getCameraThumbnailURL() {
        return CameraDataHelper.getCameraUrl(camera);
    }
    public boolean isNetatmoCamera(){
        return CameraDataHelper.isNetatmoCamera(camera);
    }
    public boolean isSmartCam() {
        return CameraDataHelper.isSmartCam(camera);
    }
    /**
     * The type checks run in a fixed order: Netatmo first, then smart cam, and any other camera
     * falls back to the Neo check.
     */
    public boolean isCameraAvailable(){
        if(isNetatmoCamera()){
            return isNetatmoCamConnected();
        } else if(isSmartCam()) {
            return isSmartCamConnected();
        } else {
            return isNeoCamConnected();
        }
    }

    /**
     * Looks for the attribute whose id is "connected"; Boolean.valueOf gives true only for the
     * text "true" in any case. A missing state, null attribute list or any other exception yields
     * false.
     */
    boolean isNeoCamConnected() {
        try {
            for (Attribute attr: camera.getThingState().getAttributes()) {
                if("connected".equalsIgnoreCase(attr.getId())) {
                    return Boolean.valueOf(attr.getValue());
                }
            }
        } catch (Exception e) {}
        return false;
    }
    /**
     * Matches on the attribute name "status", not its id, and counts the camera as connected only
     * when the value is "on" in any case.
     */
    boolean isNetatmoCamConnected() {
        if(camera.getThingState() != null) {
            for (Attribute attr : camera.getThingState().getAttributes()) {
                if ("status".equalsIgnoreCase(attr.getName())) {
                    return "on".equalsIgnoreCase(attr.getValue());
                }
            }
        }
        return false;
    }
    /**
     * For smart cams, the mere presence of a thing state counts as connected; its attributes are
     * not checked.
     */
    boolean isSmartCamConnected() {
        if (camera.getThingState() != null) {
            return true;
        }
        return false;
    }
    public String getCameraId() {
        return camera.getId() != null ? camera.getId() : "";
    }
    public Thing getCamera(){
        return this.camera;
    }
    public Bitmap getThumbnail(){
       return camera.getCameraThumbnail();
    }
    public void setThumbnail(Bitmap bitmap){
        camera.setCameraThumbnail(bitmap);
    }

    public void setCamera(Thing camera) {
        if(camera != null) {
            this.camera = camera;
        }
    }

    /**
     * Comparison ignores case, and a camera without an id never matches.
     */
    public boolean isCurrentCamera(String id) {
        return camera.getId() != null && camera.getId().equalsIgnoreCase(id);
    }

    public Boolean isAd() {
        return camera.getCategory().equals("Ad");
    }
}
