/*
 * Lists software licenses in a vertical RecyclerView. The list is read once on creation from the
 * licenses.json resource through PrepareDataHelper, parsed with Gson into SoftwareLicense objects
 * and handed to SoftwareLicenseAdapter.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.SoftwareLicenseAdapter;
import com.brimelio.homeinsurance.backend.models.settings.SoftwareLicense;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.aviva.connectedhome.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SoftwareLicenseActivity extends BaseActivity {

    @BindView(R.id.licenses_list)
    RecyclerView licensesList;

    @Override
    protected int getLayout() {
        return R.layout.activity_software_license;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        licensesList.setLayoutManager(linearLayoutManager);

        SoftwareLicenseAdapter adapter = new SoftwareLicenseAdapter(getLicensesData());
        licensesList.setAdapter(adapter);
    }

    private List<SoftwareLicense> getLicensesData() {
        String rawFileData = PrepareDataHelper.getResourceAsString(this, "licenses.json");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type that List.class alone loses to
        // erasure, so Gson builds SoftwareLicense objects rather than maps.
        Type listType = new TypeToken<List<SoftwareLicense>>() {
        }.getType();
        // Gson returns null for a null or empty string.
        return gson.fromJson(rawFileData, listType);
    }
}
