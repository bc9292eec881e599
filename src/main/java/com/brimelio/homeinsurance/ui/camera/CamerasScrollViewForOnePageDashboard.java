/*
 * Keeps the one-page dashboard list up to date without an adapter: a vertical LinearLayout inside
 * the ScrollView holds one row per incoming Thing, either a camera row or a swipeable subscription
 * ad row, and itemsData keeps each row's holder and view model. addOrUpdateCameras matches
 * incoming items to rows by id, or an unmatched ad to an ad row at the same position, rebinds
 * matches, appends new rows, and then removes rows whose id is gone. Camera rows load thumbnails
 * through Glide and report clicks and failures to the CameraAdapterCallback. Ad rows answer a
 * swipe either by saving the current day under "adLastShownOn" and dropping the row, or by opening
 * SubscriptionOfferActivity.
 */
package com.brimelio.homeinsurance.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.brimelio.homeinsurance.activities.settings.SubscriptionOfferActivity;
import com.brimelio.homeinsurance.adapters.callbacks.CameraAdapterCallback;
import com.brimelio.homeinsurance.adapters.holders.CameraViewHolder;
import com.brimelio.homeinsurance.adapters.holders.SubscriptionAdViewHolder;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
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
import java.util.concurrent.TimeUnit;

import mobile.sarproj.com.layout.SwipeLayout;

public class CamerasScrollViewForOnePageDashboard extends ScrollView {

    /**
     * Both constructors install a no-op implementation, so thumbnail and click code can call it
     * before setCallback runs; passing null later would make those calls throw.
     */
    private CameraAdapterCallback callback;
    private LinearLayout linearLayout;
    /**
     * Entries are appended together with linearLayout's children, and adOnPosition reads them by
     * position in the incoming list.
     */
    private List<CamerasScrollItemData> itemsData = new ArrayList<>();

    public CamerasScrollViewForOnePageDashboard(Context context) {
        super(context);
        setDefaultCallback();
        linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public CamerasScrollViewForOnePageDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultCallback();
        linearLayout = createLinearLayout(context);
        addView(linearLayout);
    }

    public void setCallback(CameraAdapterCallback callback) {
        this.callback = callback;
    }

    /**
     * Walks by index because an unmatched ad is matched by position; a null list does nothing and
     * null items are skipped.
     */
    public void addOrUpdateCameras(List<Thing> items) {
        if (items != null) {
            for (int camIndex = 0; camIndex < items.size(); camIndex++) {
                Thing camera = items.get(camIndex);
                if (camera != null) {
                    CamerasScrollItemData cameraItemData = getCameraItemData(camera);
                    if (cameraItemData != null) {
                        cameraItemData.getItemDataViewModel().setCamera(camera);
                        updateCamera(cameraItemData, camIndex);
                    } else if (camera.getCategory().equals("Ad") && itemsData.size() > camIndex && adOnPosition(camIndex)) {
                        cameraItemData = itemsData.get(camIndex);
                        cameraItemData.getItemDataViewModel().setCamera(camera);
                        updateCamera(cameraItemData, camIndex);
                    } else {
                        // New rows always go to the end of the layout, so camIndex does not decide
                        // where they appear.
                        addCamera(new CameraItemViewModel(camera), camIndex);
                    }
                }
            }
            deleteRemovedCamerasView(items);
        }
    }

    /**
     * Precondition: camIndex is within itemsData. Checks the stored Thing's category, not the
     * incoming one.
     */
    private boolean adOnPosition(int camIndex) {
        return itemsData.get(camIndex).getItemDataViewModel().getCamera().getCategory().equals("Ad");
    }

    private CamerasScrollItemData getCameraItemData(Thing camera) {
        for (CamerasScrollItemData itemData : itemsData) {
            if (itemData.getItemDataViewModel().isCurrentCamera(camera.getId())) {
                return itemData;
            }
        }
        return null;
    }

    /**
     * Runs only when the counts differ, and then checks every entry with no early stop.
     */
    private void deleteRemovedCamerasView(List<Thing> items) {
        if (items.size() != itemsData.size()) {
            for (Iterator<CamerasScrollItemData> iterator = itemsData.iterator(); iterator.hasNext(); ) {
                CamerasScrollItemData itemData = iterator.next();
                if (isItemDeleted(itemData, items)) {
                    // Either holder can be null depending on which CamerasScrollItemData
                    // constructor built the entry, so each is checked before its view is removed.
                    if (itemData.getViewHolder() != null && itemData.getViewHolder().cameraItemView != null) {
                        this.linearLayout.removeView(itemData.getViewHolder().cameraItemView);
                    }
                    if (itemData.getSubscriptionAdViewHolder() != null && itemData.getSubscriptionAdViewHolder().itemView != null) {
                        this.linearLayout.removeView(itemData.getSubscriptionAdViewHolder().itemView);
                    }
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iterator.remove();
                }
            }
        }
    }

    private boolean isItemDeleted(CamerasScrollItemData itemData, List<Thing> items) {
        for (Thing item : items) {
            // Ids match ignoring case.
            if (itemData.getItemDataViewModel().getCameraId().equalsIgnoreCase(item.getId())) {
                return false;
            }
        }
        return true;
    }

    private void addCamera(CameraItemViewModel camera, int adapterPosition) {
        // The ad path is chosen by isAd here, while updateCamera chooses it by the category "Ad".
        if (camera.isAd()) {
            View cameraView = getAdView();
            CamerasScrollItemData cameraItemData = new CamerasScrollItemData(bindAdView(cameraView), camera);
            itemsData.add(cameraItemData);
            // The row is recorded and attached before the swipe listener is set on the inflated
            // view.
            this.linearLayout.addView(cameraView);
            onBindAddViewHolder(bindAdView(cameraView), adapterPosition);
        } else {
            View cameraView = getCameraView();
            if (cameraView != null) {
                CamerasScrollItemData cameraItemData = new CamerasScrollItemData(bindView(cameraView), camera);
                itemsData.add(cameraItemData);
                this.linearLayout.addView(cameraView);
                onBindViewHolder(cameraItemData, adapterPosition);
            }
        }
    }

    /**
     * Dispatches on the stored Thing's category, which addOrUpdateCameras has just replaced with
     * the incoming Thing.
     */
    private void updateCamera(CamerasScrollItemData cameraItemData, int adapterPosition) {
        if (cameraItemData.getItemDataViewModel().getCamera().getCategory().equals("Ad")) {
            onBindAddViewHolder(cameraItemData.getSubscriptionAdViewHolder(), adapterPosition);
        } else {
            onBindViewHolder(cameraItemData, adapterPosition);
        }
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
            return layoutInflater.inflate(R.layout.list_cameras_for_one_page_dashboard, null);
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

    private View getAdView() {
        LayoutInflater layoutInflater = ((LayoutInflater) getContext().getApplicationContext().getSystemService("layout_inflater"));
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.item_dashboard_subscription_ad, null);
        }
        return null;
    }

    private CameraViewHolder bindView(View view) {
        return new CameraViewHolder(view);
    }

    private SubscriptionAdViewHolder bindAdView(View cameraView) {
        return new SubscriptionAdViewHolder(cameraView);
    }

    /**
     * Sets the click listener and disconnected notice, and starts a thumbnail load only for
     * available cameras; no title is set on these rows.
     */
    private void onBindViewHolder(CamerasScrollItemData itemData, int adapterPosition) {
        final CameraItemViewModel camera = itemData.getItemDataViewModel();
        final CameraViewHolder holder = itemData.getViewHolder();
        setOnItemClick(holder, camera);
        holder.disconnectedCameraInfo.setVisibility(camera.isCameraAvailable() ? View.GONE : View.VISIBLE);
        if (camera.isCameraAvailable()) {
            loadStreamThumbnail(holder, camera);
        }
    }

    private void onBindAddViewHolder(final SubscriptionAdViewHolder itemData, int adapterPosition) {
        // Each bind replaces the previous listener on the row's swipe layout.
        itemData.swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
            @Override
            public void onOpen(int direction, boolean isContinuous) {
                // Swiping in direction 1 snoozes the ad
                if (direction == 1) {
                    snoozeSubscriptionAd(itemData);
                }
            }

            @Override
            public void onClose() {
                // Every close of the swipe layout opens SubscriptionOfferActivity from this view's
                // context.
                Intent intent = new Intent(getContext(), SubscriptionOfferActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    private void snoozeSubscriptionAd(SubscriptionAdViewHolder itemData) {
        // The day is saved as days since 1 January 1970, so a later year never looks earlier.
        int day = (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        // toDays truncates, so every moment of one UTC day gives the same number; 86,400,000 ms
        // and 172,799,999 ms both give 1.
        PrefsHelper prefsHelper = new PrefsHelper(getContext());
        prefsHelper.setInt("adLastShownOn", day);
        // Only the view leaves the layout here; itemsData keeps the entry until
        // deleteRemovedCamerasView drops it.
        linearLayout.removeView(itemData.itemView);
    }

    private void loadStreamThumbnail(final CameraViewHolder holder, final CameraItemViewModel camera) {
        // Shows the cached bitmap at once, clearing the image when nothing is cached.
        holder.imageView.setImageBitmap(camera.getThumbnail());
        final String cameraThumbnailURL = camera.getCameraThumbnailURL();
        // Read before the request: when a bitmap was already shown, the download only replaces the
        // cached copy and appears on the next bind.
        final boolean isThumbnailEmpty = camera.getThumbnail() == null;
        if (cameraThumbnailURL != null && !cameraThumbnailURL.isEmpty()) {
            // Disk and memory caches are bypassed, so every bind downloads again; a null or empty
            // URL starts no request.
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
                            // A failed load is passed to the callback with the view model; the
                            // image view keeps its cached bitmap.
                            callback.onCameraProblem(camera);
                        }
                    }
            );
        }
    }

    private void setOnItemClick(final CameraViewHolder holder, final CameraItemViewModel camera) {
        // hasThumbnail reflects whatever drawable the image view holds at the moment of the click.
        holder.mainView.setOnClickListener(view -> callback.onItemClick(camera.getCamera(), holder.imageView.getDrawable() != null));
    }

}
