/*
 * Fills the eight annotated fields of a ThingItemViewHolder from a source view in the order they
 * are declared, then nulls the same eight fields on unbind. Six lookups check the view's class;
 * the status colour view and the divider are fetched untyped. Construction fails with
 * IllegalStateException at the first id that is absent or of the wrong class, naming that field.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ThingItemViewHolder_ViewBinding implements Unbinder {
    private ThingItemViewHolder target;

    public ThingItemViewHolder_ViewBinding(ThingItemViewHolder target, View source) {
        this.target = target;

        // Untyped lookup: any View under list_things_status_color is accepted.
        target.statusColor = Utils.findRequiredView(source, R.id.list_things_status_color, "field 'statusColor'");
        target.imageView = Utils.findRequiredViewAsType(source, R.id.list_things_imageView_icon, "field 'imageView'", ImageView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.list_things_textView_title, "field 'textViewTitle'", TextView.class);
        target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.list_things_textView_desc, "field 'textViewDesc'", TextView.class);
        target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.list_things_textView_status, "field 'textViewStatus'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.list_things_linear_layout, "field 'linearLayout'", LinearLayout.class);
        // Must be an ImageView; a different widget under this id throws.
        target.deviceStatusIcon = Utils.findRequiredViewAsType(source, R.id.list_things_status_icon, "field 'deviceStatusIcon'", ImageView.class);
        target.itemDivider = Utils.findRequiredView(source, R.id.list_things_items_divider, "field 'itemDivider'");
    }

    @Override
    public void unbind() {
        ThingItemViewHolder target = this.target;
        // target is cleared before the fields, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusColor = null;
        target.imageView = null;
        target.textViewTitle = null;
        target.textViewDesc = null;
        target.textViewStatus = null;
        target.linearLayout = null;
        target.deviceStatusIcon = null;
        target.itemDivider = null;
    }
}
