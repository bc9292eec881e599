/*
 * Resolves the title text, preview image, remove icon and main container of an attachment item
 * from a source view into an InsuranceAttachmentViewHolder. unbind undoes this, once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class InsuranceAttachmentViewHolder_ViewBinding implements Unbinder {
    private InsuranceAttachmentViewHolder target;

    public InsuranceAttachmentViewHolder_ViewBinding(InsuranceAttachmentViewHolder target, View source) {
        this.target = target;

        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.item_attachment_text, "field 'textViewTitle'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.item_attachment_image, "field 'imageView'", ImageView.class);
        target.removeIcon = Utils.findRequiredViewAsType(source, R.id.item_attachment_remove_icon, "field 'removeIcon'", ImageView.class);
        // mainView is fetched as a plain View, so no layout class is checked for it.
        target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
    }

    @Override
    public void unbind() {
        InsuranceAttachmentViewHolder target = this.target;
        // A null target means unbind already ran, so calling it again throws rather than silently
        // succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewTitle = null;
        target.imageView = null;
        target.removeIcon = null;
        target.mainView = null;
    }
}
