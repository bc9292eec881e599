/*
 * Holds one camera list row, exposing its annotated widgets as public fields and also keeping the
 * whole inflated row view.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

public class CameraViewHolder extends BaseViewHolder {

    @BindView(R.id.list_camera_image)
    public ImageView imageView;
    @BindView(R.id.list_camera_title)
    public TextView textViewTitle;
    @BindView(R.id.main_view)
    public View mainView;
    @BindView(R.id.list_camera_disconnected_camera_info)
    public View disconnectedCameraInfo;
    @BindView(R.id.list_camera_divider)
    public View listCameraDivider;

	public View cameraItemView;

    public CameraViewHolder(View cameraItemView) {
        super(cameraItemView);
        // Keeps the same view handed to the superclass constructor, so callers can reach the row
        // directly.
        this.cameraItemView = cameraItemView;
    }

}
