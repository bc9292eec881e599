// Stand-in for the unpublished wheel-view library (com.wx.wheelview): one row of a
// SimpleWheelAdapter, an image resource id and the text shown beside it.
package com.wx.wheelview.common;

public class WheelData {
    private final int id;
    private final String name;

    public WheelData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
