/*
 * Holds the views of one home row. It extends the drag library's holder rather than
 * BaseViewHolder, so it binds its own annotated fields, including the drag handle, container and
 * incident icon used while reordering.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aviva.connectedhome.R;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

/**
 * One home of the home chooser. The row can be dragged by its handle to reorder the homes.
 */
public class HomeViewHolder extends AbstractDraggableItemViewHolder {

    @BindView(R.id.container)
    public RelativeLayout container;
    @BindView(R.id.drag_handle)
    public View dragHandle;
    @BindView(R.id.house_arrow)
    public View houseArrow;
    @BindView(R.id.home_title)
    public TextView title;
    @BindView(R.id.home_subtitle)
    public TextView subtitle;
    @BindView(R.id.house_icon)
    public ImageView houseIcon;
    @BindView(R.id.house_icon_container)
    public View houseIconContainer;
    @BindView(R.id.house_incident_type)
    public ImageView incidentIcon;
    @BindView(R.id.root_view)
    public View rootView;

    public HomeViewHolder(View view) {
        super(view);
        // Needed here because the drag library's base class does no ButterKnife binding; without
        // it every annotated field would stay null.
        ButterKnife.bind(this, view);
    }
}
