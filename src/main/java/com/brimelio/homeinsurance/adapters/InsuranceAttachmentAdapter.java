/*
 * Lists policy attachments as thumbnail tiles. In edit mode it adds one trailing tile that asks
 * the callback to add a new attachment. Image attachments load through Glide, from a local file
 * when the URL is empty and from the URL otherwise, and open in an image preview fragment; other
 * types show a PDF icon and open in a PDF preview fragment. Deletion goes through a confirmation
 * dialog, opened from a tile's remove icon or from the preview screen, and on confirm it only
 * notifies the callback. The Context saved in onCreateViewHolder is shared by the dialogs and the
 * bitmap decoding, and the previews cast it to BaseActivity.
 */
package com.brimelio.homeinsurance.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.holders.InsuranceAttachmentViewHolder;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyAttachmentPreviewFragment;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyPDFPreviewFragment;
import com.brimelio.homeinsurance.helpers.BitmapHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.interfaces.insurance.AttachmentPreviewCallback;
import com.brimelio.homeinsurance.interfaces.insurance.InsuranceAdapterCallback;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.viewmodels.AttachmentViewModel;
import com.aviva.connectedhome.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InsuranceAttachmentAdapter extends RecyclerView.Adapter<InsuranceAttachmentViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first tile is
     * created; the delete dialogs and local bitmap loading depend on it.
     */
    private Context context;
    /**
     * Replaced by the caller's list when one is given. That list is then changed in place by
     * addAttachment and removeItemAtPosition and returned by getAttachmentsList.
     */
    private List<AttachmentViewModel> attachmentsList = new ArrayList<>();
    private boolean editMode;
    private InsuranceAdapterCallback callback;


    /**
     * Handed to image previews. A delete confirmed there also presses back on the activity, which
     * closes the preview.
     */
    private AttachmentPreviewCallback previewCallback = new AttachmentPreviewCallback() {
        @Override
        public void onAttachmentDelete(int position, String id) {
            showDeleteAttachmentQuestion(context, position, id, true);
        }
    };


    public InsuranceAttachmentAdapter(List<AttachmentViewModel> attachmentsList,
                                      InsuranceAdapterCallback callback) {
        if (attachmentsList != null) {
            this.attachmentsList = attachmentsList;
        }
        initCallback(callback);
    }

    public void updateMode(boolean isEditMode) {
        editMode = isEditMode;
        // A full refresh is used because edit mode changes both the item count, through the add
        // tile, and every remove icon.
        notifyDataSetChanged();
    }

    public void addAttachment(AttachmentViewModel attachmentViewModel) {
        if (attachmentViewModel != null) {
            attachmentsList.add(attachmentViewModel);
            // The new item goes at the end of the list. In edit mode that is where the add tile
            // was, so the add tile moves down one place.
            notifyItemInserted(attachmentsList.size() - 1);
        }
    }

    public List<AttachmentViewModel> getAttachmentsList() {
        return attachmentsList;
    }

    public void removeItemAtPosition(int position) {
        // An out-of-range position throws from List.remove before any notification is sent.
        attachmentsList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public InsuranceAttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_attachment, parent, false);
        return new InsuranceAttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InsuranceAttachmentViewHolder holder, int position) {
        // Type 0 is a real attachment; type 1 is the add tile.
        if (getItemViewType(position) == 0) {
            AttachmentViewModel attachmentViewModel = attachmentsList.get(position);
            holder.textViewTitle.setText(attachmentViewModel.getTitle());
            holder.removeIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
            setAttachmentDrawable(holder, attachmentViewModel);
            setOnDeleteClick(holder, attachmentViewModel);
        } else {
            holder.imageView.setImageDrawable(ContextCompat.getDrawable(holder.mainView.getContext(), R.drawable.icon_add_file));
            holder.mainView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    callback.onAddNewAttachmentClicked();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list belong to the add tile; for example, 3 attachments in
        // edit mode give 4 rows, and position 3 is type 1.
        return position >= attachmentsList.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return attachmentsList.size() + (editMode ? 1 : 0);
    }

    private void setOnItemClick(final InsuranceAttachmentViewHolder holder,
                                final AttachmentViewModel attachmentViewModel,
                                Bitmap bitmap) {
        // The position is read with getAdapterPosition when clicked, so it reflects inserts and
        // removals made since the bind.
        holder.mainView.setOnClickListener(view -> {
            // Type 0 opens the image preview; every other type is treated as a PDF.
            if (attachmentViewModel.getType() == 0) {
                openPreview(holder.mainView.getContext(),
                        holder.getAdapterPosition(),
                        attachmentViewModel,
                        bitmap);
            } else {
                openPDFAttachment(view.getContext(),
                        attachmentViewModel.getAttachmentFile(),
                        attachmentViewModel.getUrl());
            }
        });
    }

    /**
     * A null callback is replaced by one that ignores both events, so later calls need no null
     * check.
     */
    private void initCallback(InsuranceAdapterCallback callback) {
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new InsuranceAdapterCallback() {
                @Override
                public void onAddNewAttachmentClicked() {

                }

                @Override
                public void onItemDeleted(int position, String attachmentId) {

                }
            };
        }
    }

    private void setOnDeleteClick(InsuranceAttachmentViewHolder holder,
                                  AttachmentViewModel attachment) {
        holder.removeIcon.setOnClickListener(
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Passes false because a delete from the list keeps the current screen
                        // open.
                        showDeleteAttachmentQuestion(context,
                                holder.getAdapterPosition(),
                                attachment.getId(), false);
                    }
                });
    }

    private void setAttachmentDrawable(final InsuranceAttachmentViewHolder holder,
                                       AttachmentViewModel item) {
        if (item.getType() == 0) {
            // The generic image icon shows until Glide replaces it.
            holder.imageView.setImageResource(R.drawable.icon_image);

            RequestManager requestManager = Glide.with(holder.imageView.getContext());

            // An empty URL means the attachment exists only as a local file; getUrl() must be
            // non-null here.
            if (item.getUrl().length() < 1) {
                requestManager.load(item.getAttachmentFile()).into(holder.imageView);
                // The preview bitmap is built during the bind by BitmapHelper, from the file path
                // and the shared context, and passed to the click handler.
                setOnItemClick(holder, item, BitmapHelper
                        .getLargeBitmap(context, item.getAttachmentFile().getPath()));
            } else {
                // Remote images use the image icon as a placeholder, cache the transformed result
                // on disk, load at immediate priority with no fade, and show a thumbnail at 0.2 of
                // full size first.
                requestManager.load(item.getUrl()).placeholder(ContextCompat
                        .getDrawable(holder.mainView.getContext(), R.drawable.icon_image))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .priority(Priority.IMMEDIATE)
                        .dontAnimate()
                        .thumbnail(0.2F)
                        .into(holder.imageView);
                // With no bitmap, the preview loads the image from the URL instead.
                setOnItemClick(holder, item, null);
            }
        } else {
            holder.imageView.setImageDrawable(ContextCompat
                    .getDrawable(holder.mainView.getContext(), R.drawable.icon_pdf));
            setOnItemClick(holder, item, null);
        }
    }

    private void openPreview(Context context,
                             int adapterPosition,
                             AttachmentViewModel item,
                             Bitmap bitmap) {
        // The image preview gets the URL when no bitmap was prepared and the decoded bitmap
        // otherwise; both versions pass the id, position, title and previewCallback.
        if (bitmap == null) {
            ((BaseActivity) context).showFragment(PolicyAttachmentPreviewFragment
                    .newInstance(item.getId(),
                            adapterPosition,
                            item.getTitle(),
                            item.getUrl(),
                            previewCallback), PolicyAttachmentPreviewFragment.TAG, true);
        } else {
            ((BaseActivity) context).showFragment(PolicyAttachmentPreviewFragment
                    .newInstance(item.getId(),
                            adapterPosition,
                            item.getTitle(),
                            bitmap,
                            previewCallback), PolicyAttachmentPreviewFragment.TAG, true);
        }
    }

    private void openPDFAttachment(Context context, File file, String url) {
        // A non-empty URL takes precedence; otherwise the local file is previewed.
        PolicyPDFPreviewFragment nexFragment =
                url.length() > 0 ?
                PolicyPDFPreviewFragment.newInstance(url) :
                PolicyPDFPreviewFragment.newInstance(file);
        ((BaseActivity) context).showFragment(nexFragment, PolicyPDFPreviewFragment.TAG, true);
    }

    private void showDeleteAttachmentQuestion(Context context,
                                             int position,
                                             String attachmentId,
                                             boolean finishActivity) {
        DialogHelper.showConfirmationMessage(context,
                context.getString(R.string.insurance_attachment_remove_attachment),
                context.getString(R.string.insurance_attachment_delete_confirm_message),
                (dialog, which) -> {
                    // Only the callback is told. The adapter's list is not changed here, so the
                    // receiver must remove the row itself.
                    callback.onItemDeleted(position, attachmentId);
                    if (finishActivity) {
                        ((Activity) context).onBackPressed();
                    }
                });
    }
}
