/*
 * Keeps a vertical list of camera rows up to date without an adapter: a LinearLayout inside the
 * ScrollView holds one inflated row per camera, and itemsData keeps each row's holder and view
 * model in the same order. addOrUpdateCameras is the entry point; it rebinds rows whose camera id
 * is already known, inflates and appends rows for new ones, then drops rows whose id is no longer
 * present. Binding shows the disconnected notice or loads a thumbnail through Glide, and sends
 * clicks and load failures to the CameraAdapterCallback.
 */
package com.brimelio.homeinsurance.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brimelio.homeinsurance.adapters.callbacks.CameraAdapterCallback;
import com.brimelio.homeinsurance.adapters.holders.CameraViewHolder;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.viewmodels.camera.CameraItemViewModel;
import com.aviva.connectedhome.R;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CamerasScrollView extends ScrollView {

    /**
     * Both constructors start this as a no-op implementation, so clicks and load failures can be
     * delivered before setCallback runs; a later setCallback(null) would make those calls throw.
     */
    private CameraAdapterCallback callback;
    private LinearLayout linearLayout;
    private List<CamerasScrollItemData> itemsData = new ArrayList<>();

    public CamerasScrollView(Context context) {
        super(context);
        setDefaultCallback();
        linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public CamerasScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultCallback();
        linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public void setCallback(CameraAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * A null list changes nothing and null entries are skipped; with rows for ids A and B and
     * incoming B and C, B is rebound, C is appended, then A is removed.
     */
    public void addOrUpdateCameras(List<Thing> items) {
        if (items != null) {
            for (Thing camera : items) {
                if (camera != null) {
                    CamerasScrollItemData cameraItemData = getCameraItemData(camera);
                    if (cameraItemData != null) {
                        // The view model gets the fresh Thing before rebinding, so the title,
                        // availability and thumbnail URL reflect the new data.
                        cameraItemData.getItemDataViewModel().setCamera(camera);
                        updateCamera(cameraItemData);
                    } else {
                        addCamera(new CameraItemViewModel(camera));
                    }
                }
            }
            deleteRemovedCamerasView(items);
        }
    }

    /**
     * Linear search by id through isCurrentCamera; null means no row exists yet, which makes the
     * caller append one.
     */
    private CamerasScrollItemData getCameraItemData(Thing camera) {
        for (CamerasScrollItemData itemData : itemsData) {
            if (itemData.getItemDataViewModel().isCurrentCamera(camera.getId())) {
                return itemData;
            }
        }
        return null;
    }

    private void deleteRemovedCamerasView(List<Thing> items) {
        // When the counts already match, nothing is scanned or removed.
        if (items.size() != itemsData.size()) {
            for (Iterator<CamerasScrollItemData> iterator = itemsData.iterator(); iterator.hasNext(); ) {
                CamerasScrollItemData itemData = iterator.next();
                if (isItemDeleted(itemData, items)) {
                    this.linearLayout.removeView(itemData.getViewHolder().cameraItemView);
                    // Removing through the iterator keeps the loop valid while itemsData shrinks;
                    // the view leaves the layout first.
                    iterator.remove();
                    // Stops as soon as the counts match: with 5 rows and 3 incoming cameras, the
                    // scan ends after the second removal.
                    if (items.size() == itemsData.size()) {
                        break;
                    }
                }
            }
        }
    }

    private boolean isItemDeleted(CamerasScrollItemData itemData, List<Thing> items) {
        for (Thing item : items) {
            // Ids are compared ignoring case, so a row survives if any incoming item carries its
            // id in another case.
            if (itemData.getItemDataViewModel().getCameraId().equalsIgnoreCase(item.getId())) {
                return false;
            }
        }
        return true;
    }

    private void addCamera(CameraItemViewModel camera) {
        View cameraView = getCameraView();
        if (cameraView != null) {
            // No inflater means no row is created. Otherwise the entry is recorded and the view
            // attached before binding, so the row is in place when its content is set.
            CamerasScrollItemData cameraItemData = new CamerasScrollItemData(bindView(cameraView), camera);
            itemsData.add(cameraItemData);
            this.linearLayout.addView(cameraView);
            onBindViewHolder(cameraItemData);
        }
    }

    private void updateCamera(CamerasScrollItemData cameraItemData) {
        onBindViewHolder(cameraItemData);
    }

    private LinearLayout createLinearLayout(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    private View getCameraView() {
        LayoutInflater layoutInflater = ((LayoutInflater) getContext().getApplicationContext().getSystemService("layout_inflater"));
        if (layoutInflater != null) {
            // Inflated with no parent, so the layout's own layout_ attributes are not applied and
            // the row gets LinearLayout's default params when added.
            return layoutInflater.inflate(R.layout.list_camera, null);
        }
        return null;
    }

    private void setDefaultCallback() {
        callback = new CameraAdapterCallback() {
            @Override
            public void onCameraProblem(CameraItemViewModel camera) {
            }

            @Override
            public void onItemClick(Thing camera, boolean hasThumbnail) {
            }
        };
    }

    private CameraViewHolder bindView(View view) {
        return new CameraViewHolder(view);
    }

    /**
     * Serves both new and updated rows; each call replaces the click listener and resets title and
     * notice from the current view model.
     */
    private void onBindViewHolder(final CamerasScrollItemData itemData) {
        final CameraItemViewModel camera = itemData.getItemDataViewModel();
        final CameraViewHolder holder = itemData.getViewHolder();
        setOnItemClick(holder, camera);
        holder.textViewTitle.setText(camera.getTitle());
        // An unavailable camera shows the notice and starts no thumbnail load, so the image view
        // keeps whatever it already showed.
        holder.disconnectedCameraInfo.setVisibility(camera.isCameraAvailable() ? View.GONE : View.VISIBLE);
        if (camera.isCameraAvailable()) {
            loadStreamThumbnail(holder, camera);
        }
    }

    private void loadStreamThumbnail(final CameraViewHolder holder, final CameraItemViewModel camera) {
        // Shows the cached bitmap at once; a null cache clears the image until a download arrives.
        holder.imageView.setImageBitmap(camera.getThumbnail());
        final String cameraThumbnailURL = camera.getCameraThumbnailURL();
        // Captured before the request: if a bitmap was already shown, the downloaded one is only
        // stored in the view model and appears on the next bind.
        final boolean isThumbnailEmpty = camera.getThumbnail() == null;
        // A null or empty URL starts no request and reports nothing.
        if (cameraThumbnailURL != null && !cameraThumbnailURL.isEmpty()) {
            BitmapRequestBuilder<String, Bitmap> bitmapRequestBuilder = Glide.with(getContext())
                    .load(cameraThumbnailURL)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate();
            if (camera.isNetatmoCamera()) {
                // Glide also loads a copy at 30% of the target size, which can reach
                // onResourceReady before the full image.
                bitmapRequestBuilder.thumbnail(0.3f);
            }
            bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (isThumbnailEmpty) {
                                holder.imageView.setImageBitmap(resource);
                            }
                            camera.setThumbnail(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            callback.onCameraProblem(camera);
                        }
                    }
            );
        }
    }

    private void setOnItemClick(final CameraViewHolder holder, final CameraItemViewModel camera) {
        // hasThumbnail is read at click time, so it is true once the cached or the downloaded
        // bitmap is showing.
        holder.mainView.setOnClickListener(view -> callback.onItemClick(camera.getCamera(), holder.imageView.getDrawable() != null));
    }
}
