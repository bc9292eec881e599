/*
 * Binds InsuranceFragment's views for ButterKnife. The constructor finds each view by ID under the
 * given root and writes it into the fragment's fields, and unbind sets those fields back to null.
 * Every lookup is optional, so a missing view becomes null instead of throwing, which is why the
 * fragment null-checks each field.
 */
package com.brimelio.homeinsurance.fragments.insurance;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.CustomViewPager;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.github.mikephil.charting.charts.PieChart;

public class InsuranceFragment_ViewBinding implements Unbinder {
  private InsuranceFragment target;

  public InsuranceFragment_ViewBinding(InsuranceFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findOptionalViewAsType(source, R.id.insurance_view_pager, "field 'viewPager'", CustomViewPager.class);
    target.pieChartInsurance = Utils.findOptionalViewAsType(source, R.id.insurance_chart, "field 'pieChartInsurance'", PieChart.class);
    target.policiesList = Utils.findOptionalViewAsType(source, R.id.insurance_policies_list, "field 'policiesList'", RecyclerView.class);
    // The list follows the ID order of the annotation, and that order is what pairs each label
    // with its index in the chart data.
    target.legendItems = Utils.listOf(
        Utils.findOptionalViewAsType(source, R.id.insurance_home_data, "field 'legendItems'", CustomTextView.class),
        Utils.findOptionalViewAsType(source, R.id.insurance_motor_data, "field 'legendItems'", CustomTextView.class),
        Utils.findOptionalViewAsType(source, R.id.insurance_health_data, "field 'legendItems'", CustomTextView.class),
        Utils.findOptionalViewAsType(source, R.id.insurance_life_data, "field 'legendItems'", CustomTextView.class),
        Utils.findOptionalViewAsType(source, R.id.insurance_travel_data, "field 'legendItems'", CustomTextView.class),
        Utils.findOptionalViewAsType(source, R.id.insurance_other_data, "field 'legendItems'", CustomTextView.class));
  }

  @Override
  public void unbind() {
    InsuranceFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding its views after they are unbound.
    target.viewPager = null;
    target.pieChartInsurance = null;
    target.policiesList = null;
    target.legendItems = null;
  }
}
