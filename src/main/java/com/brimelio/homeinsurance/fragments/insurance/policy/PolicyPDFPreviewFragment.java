/*
 * Displays a policy PDF by handing it to an external viewer app, either from a given local file or
 * from a URL downloaded through the API client. When ready, it asks for write-external-storage
 * permission on Marshmallow and later and otherwise goes straight to requestData; every granted
 * path also leads to requestData. Any result from the viewer pops the back stack, and a file
 * downloaded from a URL is deleted when the view is destroyed. The URL or file is held only in
 * fields set by the factories.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.interfaces.insurance.PdfDataListener;
import com.aviva.connectedhome.R;

import java.io.File;

public class PolicyPDFPreviewFragment extends BaseFragment implements PermissionsHelper.PermissionsListener {

    public static final String TAG = PolicyPDFPreviewFragment.class.getSimpleName();

    /**
     * url is set only by the URL factory, and pdfFile by the file factory or after a download;
     * when both are set, this fragment downloaded the file.
     */
    private String url;
    private File pdfFile;

    public static PolicyPDFPreviewFragment newInstance(String pdfUrl) {
        PolicyPDFPreviewFragment fragment = new PolicyPDFPreviewFragment();
        fragment.url = pdfUrl;
        return fragment;
    }

    public static PolicyPDFPreviewFragment newInstance(File file) {
        PolicyPDFPreviewFragment fragment = new PolicyPDFPreviewFragment();
        fragment.pdfFile = file;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_insurance_pdf;
    }

    @Override
    protected void onFragmentReady() {
        if (PermissionsHelper.isMinimumMarshmallow()) {
            // This fragment is passed as the listener; both granted and a full grant in
            // onRequestPermissionsResult go on to requestData.
            PermissionsHelper.askWriteExternalPermissionFromFragment(this, this);
        } else {
            requestData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a file this fragment downloaded is deleted; a file passed in through the factory is
        // left in place.
        if (pdfFile != null && url != null) {
            pdfFile.delete();
        }
    }

    private void requestData() {
        // A file that is already present, whether given or downloaded earlier, is shown without a
        // new download.
        if (pdfFile != null) {
            showPdf(pdfFile);
        } else {
            showProgress();
            apiClient.getPdfFile(url, new PdfDataListener() {
                @Override
                public void onFileReady(File file) {
                    // Stored so that onDestroyView can delete it later.
                    pdfFile = file;
                    showPdf(pdfFile);
                    hideProgress();
                }

                @Override
                public void onFail() {
                    // On failure only the progress is hidden; nothing is shown and the fragment
                    // stays open.
                    hideProgress();
                }
            });

        }
    }

    private void showProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).getProgressHelper().showProgress();
        }
    }

    private void hideProgress() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).getProgressHelper().hideProgress();
        }
    }

    private void showPdf(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(file), "application/pdf");
        // NO_HISTORY keeps the viewer off the back stack once the user leaves it; the read grant
        // lets the viewer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 69 is the request code that onActivityResult checks, and any result, including cancel,
        // closes this fragment.
        startActivityForResult(intent, 69);
    }

    private Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= 24 && getActivity() != null) {
            return FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file);
        }
        // Before API 24, or with no activity, a plain file URI is used.
        return Uri.fromFile(file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 69) {
            onClose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every entry must be granted: result starts true and is ANDed with each entry. For
        // example, [GRANTED, DENIED] gives false and shows the info dialog, whose button closes
        // the fragment.
        boolean result = true;
        for (int permissionResult : grantResults) {
            result &= permissionResult == PackageManager.PERMISSION_GRANTED;
        }
        if (result) {
            requestData();
        } else {
            DialogHelper.showInfoMessage(getActivity(), getString(R.string.general_error_title),
                    getString(R.string.insurance_details_write_permission), (dialog, which) ->
                            onClose()
            );
        }
    }

    @Override
    public void granted() {
        requestData();
    }

    public void onClose() {
        if (getActivity() != null) {
            // Pops the top back stack entry at once; with an empty back stack nothing happens.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }
}
