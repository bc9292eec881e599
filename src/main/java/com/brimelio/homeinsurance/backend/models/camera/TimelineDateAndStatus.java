/*
 * Groups a long date with the list of TimelineCameraState stretches that belong to it, as a plain
 * holder with no JSON or Parcel mapping.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import java.util.ArrayList;
import java.util.List;

public class TimelineDateAndStatus
{
	private long date;
	/**
	 * Starts as an empty list, so the default constructor never leaves it null; the two-argument
	 * constructor and the setter replace it with whatever list is passed, null included.
	 */
	private List<TimelineCameraState> timelineStates = new ArrayList<>();

	public TimelineDateAndStatus() { }

	public TimelineDateAndStatus(long date, List<TimelineCameraState> timelineStates)
	{
		this.date = date;
		this.timelineStates = timelineStates;
	}

	public long getDate()
	{
		return date;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public List<TimelineCameraState> getTimelineStates()
	{
		return timelineStates;
	}

	public void setTimelineStates(List<TimelineCameraState> timelineStates)
	{
		this.timelineStates = timelineStates;
	}
}
