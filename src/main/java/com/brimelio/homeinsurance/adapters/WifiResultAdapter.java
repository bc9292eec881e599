/*
 * Lists scanned Wi-Fi networks as rows with a name, a lock icon for encrypted networks and a
 * signal-strength icon. A tap hides the soft keyboard and hands the network name to a selection
 * callback. A null list from the caller is replaced by an empty one, so the counts and binds never
 * see null.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.WiFiChooserItemViewHolder;
import com.brimelio.homeinsurance.helpers.SoftKeyboardHelper;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class WifiResultAdapter extends RecyclerView.Adapter<WiFiChooserItemViewHolder> {

    private List<SSIDData> scanResults = new ArrayList();
    private ItemSelectedCallback onItemClick;

    public WifiResultAdapter(final List<SSIDData> ssidDatumList, final ItemSelectedCallback onItemClick) {
        // With a null argument, the empty list from the field initializer is kept.
        if (ssidDatumList != null)
            this.scanResults = ssidDatumList;
        this.onItemClick = onItemClick;
    }

    @Override
    public WiFiChooserItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_wifi_result, parent, false);
        return new WiFiChooserItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WiFiChooserItemViewHolder holder, int position) {
        final SSIDData scanItem = scanResults.get(position);
        holder.networkName.setText(scanItem.getSsid());
        holder.networkLockIcon.setVisibility(scanItem.getmEncryption() ? View.VISIBLE : View.GONE);
        holder.networkSignal.setImageResource(getSignalIconId(scanItem.getLevel()));

        holder.mainView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View v) {
                new SoftKeyboardHelper().hide(v);
                // Always passes 0 as the first argument. The name is read back from the row's text
                // view rather than from the bound data.
                onItemClick.onItemSelected(0, holder.networkName.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return scanResults.size();
    }

    /**
     * Buckets a level into four icons with strict comparisons. Example: 0.8 gives signal_3,
     * exactly 0.75 gives signal_2, 0.3 gives signal_1, and 0.25 or less (including negatives)
     * gives signal_0.
     */
    private int getSignalIconId(double level) {
        if (level > 0.75) {
            return R.drawable.wifi_signal_3;
        } else if (level > 0.5) {
            return R.drawable.wifi_signal_2;
        } else if (level > 0.25) {
            return R.drawable.wifi_signal_1;
        }
        return R.drawable.wifi_signal_0;
    }
}
