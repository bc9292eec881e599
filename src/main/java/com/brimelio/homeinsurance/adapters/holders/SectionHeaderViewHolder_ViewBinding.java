/*
 * Binds a section header's title text, arrow image and frame layout into a
 * SectionHeaderViewHolder. unbind clears them and may only run once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SectionHeaderViewHolder_ViewBinding implements Unbinder {
    private SectionHeaderViewHolder target;

    public SectionHeaderViewHolder_ViewBinding(SectionHeaderViewHolder target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.list_header_text, "field 'titleTextView'", TextView.class);
        target.arrowHeader = Utils.findRequiredViewAsType(source, R.id.list_header_arrow, "field 'arrowHeader'", ImageView.class);
        // frame is checked against FrameLayout, so the header layout must use that class under
        // list_header_frame.
        target.frame = Utils.findRequiredViewAsType(source, R.id.list_header_frame, "field 'frame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SectionHeaderViewHolder target = this.target;
        // Throws if unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.arrowHeader = null;
        target.frame = null;
    }
}
