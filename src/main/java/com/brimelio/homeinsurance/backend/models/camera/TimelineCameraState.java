/*
 * Describes one stretch of a camera timeline as start and end floats named as percentages plus an
 * int state code, as a plain holder with no Gson or Parcel mapping.
 */
package com.brimelio.homeinsurance.backend.models.camera;

public class TimelineCameraState
{
	private float startStatePercent;
	private float endStatePercent;
	private int state;

	/**
	 * Leaves both percentages and the state at 0 until the setters are called.
	 */
	public TimelineCameraState() { }

	public TimelineCameraState(float startStatePercent, float endStatePercent, int state)
	{
		this.startStatePercent = startStatePercent;
		this.endStatePercent = endStatePercent;
		this.state = state;
	}

	public float getStartStatePercent()
	{
		return startStatePercent;
	}

	public void setStartStatePercent(float startStatePercent)
	{
		this.startStatePercent = startStatePercent;
	}

	public float getEndStatePercent()
	{
		return endStatePercent;
	}

	public void setEndStatePercent(float endStatePercent)
	{
		this.endStatePercent = endStatePercent;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}
}
