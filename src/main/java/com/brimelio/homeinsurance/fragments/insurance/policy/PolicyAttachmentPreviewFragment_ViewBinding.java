/*
 * Binds the preview's image and title views and connects the cancel and delete taps to the
 * fragment's handlers; unbind clears the fields and removes both listeners. All lookups are
 * required, so a layout missing any of these IDs fails during binding. The two numbered fields
 * hold the cancel and delete views only so their listeners can be removed on unbind.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class PolicyAttachmentPreviewFragment_ViewBinding implements Unbinder {
  private PolicyAttachmentPreviewFragment target;

  private View view2131362966;

  private View view2131362967;

  public PolicyAttachmentPreviewFragment_ViewBinding(final PolicyAttachmentPreviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.attachmentImage = Utils.findRequiredViewAsType(source, R.id.attachment_preview_image, "field 'attachmentImage'", ImageView.class);
    target.previewTitle = Utils.findRequiredViewAsType(source, R.id.preview_toolbar_title, "field 'previewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preview_toolbar_cancel, "method 'onCancelClick'");
    view2131362966 = view;
    // The debouncing listener drops taps that follow in quick succession, so a double tap does not
    // run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_toolbar_delete, "method 'onDeleteClick'");
    view2131362967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    PolicyAttachmentPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentImage = null;
    target.previewTitle = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    view2131362966.setOnClickListener(null);
    view2131362966 = null;
    view2131362967.setOnClickListener(null);
    view2131362967 = null;
  }
}
