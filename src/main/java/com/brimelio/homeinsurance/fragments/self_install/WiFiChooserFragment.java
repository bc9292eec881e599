/*
 * Lists the given Wi-Fi networks in a vertical RecyclerView with dividers and passes selections to
 * the callback supplied at creation. The list and the callback go straight to WifiResultAdapter,
 * so that adapter decides when a selection is reported and with which index and text.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.WifiResultAdapter;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.brimelio.homeinsurance.ui.SimpleDividerItemDecoration;
import com.aviva.connectedhome.R;

import java.util.List;

public class WiFiChooserFragment extends BaseFragment {
    public static final String TAG = "WiFiChooserFragment";

    @BindView(R.id.wifi_chooser_list)
    RecyclerView wifiChooserList;
    /**
     * Supplied by the opener; StepSetWifiFragment uses it to write the picked SSID back and close
     * this screen.
     */
    private ItemSelectedCallback itemSelected;
    private List<SSIDData> wifiNetworks;

    public static WiFiChooserFragment newInstance(List<SSIDData> wifiNetworks, ItemSelectedCallback itemSelected) {
        WiFiChooserFragment fragment = new WiFiChooserFragment();
        fragment.wifiNetworks = wifiNetworks;
        fragment.itemSelected = itemSelected;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_wifi_chooser;
    }

    @Override
    protected void onFragmentReady() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        // A RecyclerView lays out no items without a layout manager, so one is set before the
        // adapter is attached.
        wifiChooserList.setLayoutManager(new LinearLayoutManager(getContext()));
        wifiChooserList.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        initRecyclerViewAdapter();
    }

    private void initRecyclerViewAdapter() {
        WifiResultAdapter adapter = new WifiResultAdapter(wifiNetworks, itemSelected);
        wifiChooserList.setAdapter(adapter);
    }
}
