/*
 * Binds the single provider item text view into a ProvideItemViewHolder and clears it on unbind. A
 * missing view, or one that is not a TextView, makes construction throw.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ProvideItemViewHolder_ViewBinding implements Unbinder {
    private ProvideItemViewHolder target;

    public ProvideItemViewHolder_ViewBinding(ProvideItemViewHolder target, View source) {
        this.target = target;

        target.itemText = Utils.findRequiredViewAsType(source, R.id.insurance_provider_item_text, "field 'itemText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProvideItemViewHolder target = this.target;
        // A second call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemText = null;
    }
}
