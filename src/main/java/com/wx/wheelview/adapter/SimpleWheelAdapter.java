/*
 * Binds WheelData entries to WheelItem rows, using each entry's id as an image resource and its
 * name as the text.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelItem;

public class SimpleWheelAdapter extends BaseWheelAdapter<WheelData> {
    private Context mContext;
    
	@Override
	public View bindView(int position, View view, ViewGroup parent) {
		if (view == null) {
			mContext = parent.getContext();
			view = new WheelItem(mContext);
		}
        WheelItem wheelItem =  (WheelItem)view;
        // setImage also makes the image visible, and a recycled view stays in that state.
        wheelItem.setImage(mList.get(position).getId());
        wheelItem.setText(mList.get(position).getName());
		return view;
	}
	
}
