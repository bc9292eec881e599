/*
 * Feeds a horizontal camera timeline in which each entry of a date-and-status list becomes an hour
 * cell. A spacer sits before the first cell and after the last. The spacers are about half the
 * screen wide, so the first and last cells can scroll to the middle. Adapter position p from 1 to
 * the list size maps to list index p - 1, and the spacers take positions 0 and size + 1. Replacing
 * the list redraws everything.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.BaseViewHolder;
import com.brimelio.homeinsurance.adapters.holders.TimelineEdgeSpaceHolder;
import com.brimelio.homeinsurance.adapters.holders.TimelineHolder;
import com.brimelio.homeinsurance.backend.models.camera.TimelineCameraState;
import com.brimelio.homeinsurance.backend.models.camera.TimelineDateAndStatus;
import com.brimelio.homeinsurance.helpers.DimensionsHelper;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<TimelineDateAndStatus> dateTimeList = new ArrayList<>();
    /**
     * Passed in by the caller and used only to size the two spacers.
     */
    private int screenWidth;

    public TimelineAdapter(List<TimelineDateAndStatus> dateTimeList, int screenWidth) {
        this.dateTimeList = dateTimeList;
        this.screenWidth = screenWidth;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // view type 0 is the edge space, 1 is a timeline entry
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_edge_space, parent, false);
            return new TimelineEdgeSpaceHolder(view);
        } else  {
            View view = inflater.inflate(R.layout.item_timeline, parent, false);
            return new TimelineHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final int itemType = getItemViewType(position);

        if (itemType == 0) {
            final TimelineEdgeSpaceHolder timelineEdgeSpaceHolder = (TimelineEdgeSpaceHolder) holder;
            final ViewGroup.LayoutParams params = timelineEdgeSpaceHolder.space.getLayoutParams();
            // Example: with a width of 1080 px, the leading spacer at position 0 is 540 px, and
            // the trailing one is 540 px minus 2 dp converted to pixels.
            params.width = screenWidth / 2 - (position > 0 ? DimensionsHelper.convertDpToPixel(2f, timelineEdgeSpaceHolder.space.getContext()) : 0);
            timelineEdgeSpaceHolder.space.setLayoutParams(params);
        } else {
            final TimelineHolder timelineHolder = (TimelineHolder) holder;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(getItemValue(position));
            // Calendar.HOUR is 0 to 11, so the label is that plus one. Example: a timestamp at
            // 14:30 gives HOUR 2 and shows 3.
            final int hour = calendar.get(Calendar.HOUR) + 1 > 12 ? 1 : calendar.get(Calendar.HOUR) + 1;
            timelineHolder.hour.setText(String.valueOf(hour));
            // The minute label is hidden on the first hour cell only.
            timelineHolder.min.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
            timelineHolder.timelineCameraState.setStates(getStatesByPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Two more than the list for the spacers. Example: 3 entries give 5 positions, with
        // spacers at 0 and 4.
        return dateTimeList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == dateTimeList.size() + 1) {
            return 0;
        }
        return 1;
    }

    public void setDateTimeList(List<TimelineDateAndStatus> dateTimeList) {
        this.dateTimeList = dateTimeList;
        notifyDataSetChanged();
    }

    /**
     * Returns -1 outside the entry positions; onBindViewHolder calls this only for entry
     * positions.
     */
    private long getItemValue(int position) {
        if (position > 0 && position <= dateTimeList.size()) {
            return dateTimeList.get(position - 1).getDate();
        }
        return -1;
    }

    /**
     * Returns a fresh empty list for positions outside the entries, so callers get an empty list
     * rather than null.
     */
    private List<TimelineCameraState> getStatesByPosition(int position) {
        if (position > 0 && position <= dateTimeList.size()) {
            return dateTimeList.get(position - 1).getTimelineStates();
        }
        return new ArrayList<>();
    }
}
