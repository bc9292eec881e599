package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One attachment of an insurance item, or the add button after the last one in edit mode.
 */
public class InsuranceAttachmentViewHolder extends BaseViewHolder {

    @BindView(R.id.item_attachment_text)
    public TextView textViewTitle;
    @BindView(R.id.item_attachment_image)
    public ImageView imageView;
    @BindView(R.id.item_attachment_remove_icon)
    public ImageView removeIcon;
    @BindView(R.id.main_view)
    public View mainView;

    public InsuranceAttachmentViewHolder(View view) {
        super(view);
    }
}
