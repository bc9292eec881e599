/*
 * Builds the insurance pie chart with one slice per category value from the array, coloured from a
 * fixed six-colour list. The centre label shows the sum of all values divided by twelve as a
 * monthly figure. The chart is static: touch, legend, description and slice values are all turned
 * off.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.aviva.connectedhome.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class ChartsHelper {

    public static void initInsurancePieChart(final Context CONTEXT,
                                      final PieChart CHART,
                                      final int[] POLICIES_PER_CATEGORY) {
        // A null chart makes the call do nothing.
        if (CHART != null) {
            final ArrayList<PieEntry> CHART_ENTRIES = new ArrayList<>();
            for (final int ENTRY : POLICIES_PER_CATEGORY) {
                // Entries keep the array's order, so the category at index i is painted with the
                // i-th colour from prepareChartColors.
                CHART_ENTRIES.add(new PieEntry(ENTRY, ""));
            }

            PieDataSet set = new PieDataSet(CHART_ENTRIES, "");
            set.setDrawValues(false);
            set.setColors(prepareChartColors(CONTEXT));

            PieData data = new PieData(set);
            data.setValueTextSize(11f);
            CHART.setData(data);

            CHART.getLegend().setEnabled(false);

            CHART.setDescription(null);
            CHART.setCenterText(generateCenterSpannableText(CONTEXT, getTotalPrice(POLICIES_PER_CATEGORY)));

            CHART.setDrawHoleEnabled(true);
            CHART.setHoleColor(Color.TRANSPARENT);
            // The hole covers 68 percent of the chart radius, so the slices form a ring around the
            // centre text.
            CHART.setHoleRadius(68f);

            CHART.setTouchEnabled(false);
            CHART.invalidate();
        }
    }

    private static List<Integer> prepareChartColors(final Context CONTEXT) {
        // The position of each colour decides which slice it paints, so reordering this list
        // recolours the categories.
        List<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(CONTEXT, R.color.chartColorHome));
        colors.add(ContextCompat.getColor(CONTEXT, R.color.chartColorMotor));
        colors.add(ContextCompat.getColor(CONTEXT, R.color.chartColorHealth));
        colors.add(ContextCompat.getColor(CONTEXT, R.color.chartColorLife));
        colors.add(ContextCompat.getColor(CONTEXT, R.color.chartColorTravel));
        colors.add(ContextCompat.getColor(CONTEXT, R.color.chartColorOther));
        return colors;
    }

    static int getTotalPrice(final int[] POLICIES_PER_CATEGORY) {
        int totalPrice = 0;
        for (int policyPrice : POLICIES_PER_CATEGORY) {
            // Sums with int arithmetic; for the values {120, 300, 60} the total is 480.
            totalPrice += policyPrice;
        }
        return totalPrice;
    }

    static SpannableString generateCenterSpannableText(final Context CONTEXT, int totalPrice) {
        final String monthText = CONTEXT.getString(R.string.insurance_list_chart_time_monthly);
        final String CHART_TEXT = String.format(CONTEXT.getString(R.string.insurance_list_chart_data_with_currency),
                        (totalPrice / 12)) + "\n" + monthText;
        final SpannableString SPANNABLE_STRING = new SpannableString(CHART_TEXT);

        // The split point is where monthText starts. The amount and the newline are enlarged to
        // 1.8 times, the month text is shrunk to 0.8 times, and then all of it is coloured white.
        SPANNABLE_STRING.setSpan(new RelativeSizeSpan(1.8f), 0, CHART_TEXT.length() - monthText.length(), 0);
        SPANNABLE_STRING.setSpan(new RelativeSizeSpan(.8f), CHART_TEXT.length() - monthText.length(), SPANNABLE_STRING.length(), 0);
        SPANNABLE_STRING.setSpan(new ForegroundColorSpan(Color.WHITE), 0, SPANNABLE_STRING.length(), 0);
        return SPANNABLE_STRING;
    }
}
