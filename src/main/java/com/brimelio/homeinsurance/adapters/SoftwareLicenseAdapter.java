/*
 * Lists software licenses as rows with a name and description, and opens a license's URL when its
 * row is tapped. The adapter reads the list passed to its constructor directly. Taps build a view
 * intent for the URL and start it with the tapped view's context, so whichever installed app
 * handles that URI shows the page.
 */
package com.brimelio.homeinsurance.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.SoftwareViewHolder;
import com.brimelio.homeinsurance.backend.models.settings.SoftwareLicense;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import java.util.List;

public class SoftwareLicenseAdapter extends RecyclerView.Adapter<SoftwareViewHolder> {

    private List<SoftwareLicense> softwareLicenses;

    public SoftwareLicenseAdapter(List<SoftwareLicense> softwareLicenses) {
        this.softwareLicenses = softwareLicenses;
    }

    @Override
    public SoftwareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_software_license, parent, false);
        return new SoftwareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SoftwareViewHolder holder, int position) {
        // Final so the click listener below can read this row's license when it is tapped later.
        final SoftwareLicense softwareLicense = softwareLicenses.get(position);
        holder.title.setText(softwareLicense.getName());
        holder.description.setText(softwareLicense.getDescription());

        // OnSingleClickListener is the project's own click listener and is used in place of a
        // plain one.
        holder.mainView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openLibraryDetails(view.getContext(), softwareLicense.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return softwareLicenses.size();
    }

    /**
     * Uri.parse does no validation, so the string is passed on as given and the handling app is
     * chosen by the system from its scheme.
     */
    private void openLibraryDetails(final Context context, final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
