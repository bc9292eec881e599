/*
 * Shows camera clip events as a sectioned list. Each view model section gets a date header, and
 * only the last section gets a footer, which shows a loading spinner until setNoMoreClips(true)
 * swaps it for an end-of-list layout. The adapter tracks one played clip by section index, item
 * index and the isClipPlayed flag. Tapping a row sets these, redraws the list and emits the clip's
 * URL and time on clickSubject, while selectClipInTheList and unselectClip set or clear the same
 * state from outside. A click stream from the hosting activity clears the flag and redraws just
 * the stored row. Swiping a row open in direction 1 reports its clip id to the swipe callback.
 */
package com.brimelio.homeinsurance.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.adapters.holders.CameraEventFooterHolder;
import com.brimelio.homeinsurance.adapters.holders.CameraEventHeaderHolder;
import com.brimelio.homeinsurance.adapters.holders.CameraEventHolder;
import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.callbacks.DashboardSwipeLayoutCallback;
import com.brimelio.homeinsurance.models.HeaderData;
import com.brimelio.homeinsurance.utils.stickyheaders.SectioningAdapter;
import com.brimelio.homeinsurance.viewmodels.CameraSectionItemViewModel;
import com.brimelio.homeinsurance.viewmodels.camera.CameraEventViewModel;
import com.aviva.connectedhome.R;
import com.bumptech.glide.Glide;

import java.util.List;

import mobile.sarproj.com.layout.SwipeLayout;

import rx.Subscription;
import rx.subjects.PublishSubject;

public class CameraEventAdapter extends SectioningAdapter {

    private CameraEventViewModel cameraEventViewModel;
    private PublishSubject<ClipData> clickSubject;
    /**
     * Together with the two index fields, this flag marks the highlighted row. The indices start
     * at 0 but are ignored while the flag is false.
     */
    private boolean isClipPlayed;
    private int currentlyPlayedSectionIndex;
    private int currentlyPlayedItemIndex;
    /**
     * Chooses the footer's content: false shows the progress bar, true shows the end-of-list
     * layout.
     */
    private boolean noMoreClips;
    /**
     * Holds the subscription to the activity's click stream, made once in the constructor.
     */
    private Subscription subscription;
    private Activity activity;
    private DashboardSwipeLayoutCallback callback;

    public CameraEventAdapter(Activity activity, CameraEventViewModel cameraEventViewModel,
                              DashboardSwipeLayoutCallback callback) {
        this.activity = activity;
        this.cameraEventViewModel = cameraEventViewModel;
        isClipPlayed = false;
        clickSubject = PublishSubject.create();
        this.noMoreClips = false;
        this.callback = callback;
        initClickSubject();
    }

    /**
     * The activity passed to the constructor must be the camera stream activity, since it is cast
     * to reach its click subject; any other type throws ClassCastException. Each event clears the
     * played flag and redraws only the stored row, which is enough because only that row can carry
     * the highlight.
     */
    private void initClickSubject() {
        subscription = ((HualaiCameraStreamActivity) activity).getClickSubject()
                .subscribe(o -> {
                    isClipPlayed = false;
                    notifySectionItemChanged(currentlyPlayedSectionIndex, currentlyPlayedItemIndex);
                }, Throwable::printStackTrace);
    }

    @Override
    public int getNumberOfSections() {
        return cameraEventViewModel.getSectionActions().size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return cameraEventViewModel.getSectionActions().get(sectionIndex).itemData.size();
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        // True only for the last section; with 3 sections, only index 2 gets the footer. With no
        // sections no index matches, so there is no footer.
        return cameraEventViewModel.getSectionActions().size() - 1 == sectionIndex;
    }

    @Override
    public CameraEventHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new CameraEventHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_event, parent, false));
    }

    @Override
    public CameraEventHeaderHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new CameraEventHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_event_header, parent, false));
    }

    @Override
    public CameraEventFooterHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return new CameraEventFooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera_event_footer, parent, false));
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {
        final CameraSectionItemViewModel model = cameraEventViewModel.
                getSectionActions().get(sectionIndex).itemData.get(itemIndex);

        final CameraEventHolder cameraEventHolder = (CameraEventHolder) viewHolder;
        cameraEventHolder.eventImage.setImageResource(model.getDrawable());
        cameraEventHolder.eventName.setText(model.getHumanTitle());
        cameraEventHolder.eventTime.setText(model.getTime());
        Glide.with(cameraEventHolder.itemView.getContext()).load(model.getThumbnailUrl()).into(cameraEventHolder.eventThumbnail);
        // The model decides divider visibility from the section's row count and this row's
        // position in it.
        cameraEventHolder.eventDivider.setVisibility(model.getDividerVisibility(getNumberOfItemsInSection(sectionIndex), itemIndex));

        // only item can have played icon on it
        cameraEventHolder.eventItem.setOnClickListener(v -> {
            // Records the tapped row before the redraw so that rebinding highlights it. The full
            // refresh also resets whichever row was highlighted before.
            currentlyPlayedSectionIndex = sectionIndex;
            currentlyPlayedItemIndex = itemIndex;
            isClipPlayed = true;
            notifyAllSectionsDataSetChanged();
            // Subscribers to getClickSubject receive the tapped clip's URL and date time.
            clickSubject.onNext(new ClipData(model.getClipUrl(), model.getDateTime()));
        });
        cameraEventHolder.swipeLayout.setOnActionsListener(new SwipeLayout.SwipeActionsListener() {
            @Override
            public void onOpen(int direction, boolean isStartSwipe) {
                // Only direction 1 reports the swipe; opening in any other direction does nothing
                // here.
                if (direction == 1)
                    callback.onSwipe(cameraEventHolder.swipeLayout, model.getClipId());
            }

            @Override
            public void onClose() {
                cameraEventHolder.swipeLayout.close();
            }
        });

        // Both branches set icon and colour because holders are recycled. For example, after
        // tapping section 0 item 2, only that row turns green with the playback icon, and every
        // other bound row is reset to dark text with the icon gone.
        if (sectionIndex == currentlyPlayedSectionIndex && itemIndex == currentlyPlayedItemIndex && isClipPlayed) {
            cameraEventHolder.eventPlaybackIcon.setVisibility(View.VISIBLE);
            cameraEventHolder.eventName.setTextColor(ContextCompat.getColor(cameraEventHolder.itemView.getContext(),
                    R.color.colorGreen));
        } else {
            cameraEventHolder.eventPlaybackIcon.setVisibility(View.GONE);
            cameraEventHolder.eventName.setTextColor(ContextCompat.getColor(cameraEventHolder.itemView.getContext(),
                    R.color.colorTextDark));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        final HeaderData data = cameraEventViewModel.getSectionActions().get(sectionIndex);
        final CameraEventHeaderHolder holder = (CameraEventHeaderHolder) viewHolder;
        holder.date.setText(data.titleText);
    }

    @Override
    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
        final CameraEventFooterHolder holder = (CameraEventFooterHolder) viewHolder;
        holder.footerLayout.setVisibility(noMoreClips ? View.VISIBLE : View.GONE);
        holder.progressBar.setVisibility(noMoreClips ? View.GONE : View.VISIBLE);
    }

    public PublishSubject<ClipData> getClickSubject() {
        return clickSubject;
    }

    /**
     * Hands the new clips to the view model, then refreshes every section so the new rows and the
     * footer are rebound.
     */
    public void addItems(List<ClipModel> list) {
        cameraEventViewModel.addEvents(list);
        notifyAllSectionsDataSetChanged();
    }

    public void setNoMoreClips(boolean noMoreClips) {
        this.noMoreClips = noMoreClips;
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Scans every section for a row whose clip id equals clipId; each row's id must be non-null,
     * since equals is called on it. On a match it moves the highlight there and redraws. If no row
     * matches, the current selection is left as it was.
     */
    public void selectClipInTheList(String clipId) {
        for (int section = 0; section < cameraEventViewModel.getSectionActions().size(); section++) {
            for (int item = 0; item < cameraEventViewModel.getSectionActions().get(section).itemData.size(); item++) {
                if (cameraEventViewModel.getSectionActions().get(section).itemData.get(item).getClipId().equals(clipId)) {
                    currentlyPlayedSectionIndex = section;
                    currentlyPlayedItemIndex = item;
                    isClipPlayed = true;
                    notifyAllSectionsDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The stored indices are kept and only the flag is cleared, so after the redraw no row shows
     * the highlight.
     */
    public void unselectClip() {
        isClipPlayed = false;
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Payload emitted on a row tap. As a non-static inner class, each instance also holds a
     * reference to its adapter.
     */
    public class ClipData {
        String clipUrl;
        String clipTime;

        ClipData(String clipUrl,  String clipTime) {
            this.clipUrl = clipUrl;
            this.clipTime = clipTime;
        }

        public String getClipUrl() {
            return clipUrl;
        }

        /**
         * A null time becomes the empty string, so callers can use the value without a null check.
         */
        public String getClipTime() {
            return clipTime == null ? "" : clipTime;
        }
    }
}
