// Stand-in for the chart library's legend (com.github.mikephil.charting.components.Legend).
// Only whether it is shown is kept; this chart stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
