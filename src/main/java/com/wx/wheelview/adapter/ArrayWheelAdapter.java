/*
 * Shows each string in the adapter's list in a WheelItem, creating a new item only when no
 * recycled view is passed in.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.widget.WheelItem;

public class ArrayWheelAdapter extends BaseWheelAdapter<String> {
    private Context mContext;
    
	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			mContext = parent.getContext();
			view = new WheelItem(mContext);
		}
        ((WheelItem)view).setText(mList.get(position));
		return view;
	}
	
}
