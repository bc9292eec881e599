/*
 * Shows one policy attachment full screen with its title, loaded either from a bitmap in memory or
 * from an image URL through Glide, with cancel and delete actions in a toolbar. The factories set
 * fields directly and also put id, position, title and URL into the arguments. onFragmentReady
 * reads those arguments back, so these values survive recreation, while the bitmap and the
 * callback live only in fields. Delete passes position and id back through the callback; cancel
 * goes back through the activity.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.interfaces.insurance.AttachmentPreviewCallback;
import com.aviva.connectedhome.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PolicyAttachmentPreviewFragment extends BaseFragment {

    public static final String TAG = PolicyAttachmentPreviewFragment.class.getSimpleName();
    private static final String ARG_ID = "attachment_id";
    private static final String ARG_POSITION = "attachment_position";
    private static final String ARG_TITLE = "attachment_title";
    private static final String ARG_IMAGE_URL = "attachment_image_url";
    @BindView(R.id.attachment_preview_image)
    ImageView attachmentImage;
    @BindView(R.id.preview_toolbar_title)
    TextView previewTitle;
    private String title;
    private Bitmap image;
    private int position;
    private String attachmentId;
    private String imageURL;
    private AttachmentPreviewCallback callback;


    /**
     * URL variant: the image is fetched with Glide when the fragment is ready.
     */
    public static PolicyAttachmentPreviewFragment newInstance(String id, int position, String title, String imageURL, AttachmentPreviewCallback callback) {
        PolicyAttachmentPreviewFragment fragment = new PolicyAttachmentPreviewFragment();
        fragment.title = title;
        fragment.imageURL = imageURL;
        fragment.attachmentId = id;
        fragment.position = position;
        fragment.callback = callback;
        // The arguments copy the fields, so a fragment the system recreates without this factory
        // can restore them.
        fragment.setArguments(buildArguments(id, position, title, imageURL));
        return fragment;
    }

    /**
     * Bitmap variant: the URL argument is stored as null, and the bitmap is kept only in the
     * field, not in the arguments.
     */
    public static PolicyAttachmentPreviewFragment newInstance(String id, int position, String title, Bitmap image, AttachmentPreviewCallback callback) {
        PolicyAttachmentPreviewFragment fragment = new PolicyAttachmentPreviewFragment();
        fragment.title = title;
        fragment.image = image;
        fragment.attachmentId = id;
        fragment.position = position;
        fragment.callback = callback;
        fragment.setArguments(buildArguments(id, position, title, null));
        return fragment;
    }

    private static Bundle buildArguments(String id, int position, String title, String imageURL) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_IMAGE_URL, imageURL);
        return args;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_image_attachment_preview;
    }

    @Override
    protected void onFragmentReady() {
        Bundle args = getArguments();
        // Argument values overwrite the fields; with no arguments, the values set by the factory
        // stay.
        if (args != null) {
            attachmentId = args.getString(ARG_ID);
            position = args.getInt(ARG_POSITION);
            title = args.getString(ARG_TITLE);
            imageURL = args.getString(ARG_IMAGE_URL);
        }
        previewTitle.setText(title);
        loadImage();
    }

    private void loadImage() {
        // A bitmap takes priority over the URL and is set at once, without the progress indicator.
        if (image != null) {
            attachmentImage.setImageBitmap(image);
        } else {
            // Progress is shown before the request, and the failure and success listeners each
            // hide it.
            getProgressHelper().showProgress();
            Glide.with(getContext())
                    .load(imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // The error dialog and progress hiding only run while the fragment is
                            // attached, because getActivity would be null otherwise.
                            if (isAdded()) {
                                DialogHelper.showGeneralErrorMessage(getActivity());
                                getProgressHelper().hideProgress();
                            }
                            // Returning false lets Glide carry on with its default failure
                            // handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            getProgressHelper().hideProgress();
                            // Returning false lets Glide put the drawable into attachmentImage as
                            // usual.
                            return false;
                        }
                    })
                    .into(attachmentImage);
        }
    }

    @OnClick(R.id.preview_toolbar_cancel)
    protected void onCancelClick() {
        // Hands closing to the activity's back handling, so the preview closes in whatever way the
        // host handles back.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.preview_toolbar_delete)
    protected void onDeleteClick() {
        // After recreation no callback is left, so the tap does nothing. Position and id identify
        // the attachment to the caller.
        if (callback == null) {
            return;
        }
        callback.onAttachmentDelete(position, attachmentId);
    }
}
