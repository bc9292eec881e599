/*
 * Shows a list of homes whose rows can be reordered by drag, using the advrecyclerview draggable
 * API. The adapter keeps the caller's list of HomeViewModel rows and changes it in place when a
 * drag moves a row, so the caller sees the new order. An edit flag, set through setEditEnabled,
 * shows every row's arrow and is passed to the click callback together with the row's position and
 * Home. A drag starts only when the touch lands on a row's drag handle.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.callbacks.HomeListItemCallback;
import com.brimelio.homeinsurance.adapters.holders.HomeViewHolder;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.viewmodels.HomeViewModel;
import com.aviva.connectedhome.R;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeViewHolder> implements DraggableItemAdapter<HomeViewHolder> {
    /**
     * The caller's list, kept by reference; onMoveItem reorders this same list.
     */
    private List<HomeViewModel> dataVM;
    private HomeListItemCallback itemClickCallback;
    private boolean isEditEnabled;

    public HomeAdapter(List<HomeViewModel> data, HomeListItemCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
        this.dataVM = data;
        // Stable ids come from getItemId, so each HomeViewModel id must be unique within the list.
        setHasStableIds(true);
    }

    public void setEditEnabled(boolean editEnabled) {
        isEditEnabled = editEnabled;
        // Rebinds every row so each arrow's visibility follows the new flag; click listeners read
        // the field when clicked, not when bound.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return this.dataVM.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model, but onCreateViewHolder inflates the same draggable
        // layout whatever the type.
        return dataVM.get(position).getItemType();
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.list_item_draggable, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        HomeViewModel dataVM = this.dataVM.get(position);

        holder.title.setText(dataVM.getTitle());
        holder.subtitle.setText(dataVM.getSubTitle());
        holder.houseArrow.setVisibility(isEditEnabled ? View.VISIBLE : View.GONE);
        // The position is fixed when the row is bound, so a listener reports the position the row
        // had at its last bind.
        holder.container.setOnClickListener(onItemClick(position, dataVM.getHome()));
        holder.houseIconContainer.setOnClickListener(onItemClick(position, dataVM.getHome()));
        holder.houseIcon.setImageResource(dataVM.getDrawableResources());
        holder.incidentIcon.setImageResource(dataVM.getIncidentIcon());
    }

    @Override
    public int getItemCount() {
        return dataVM.size();
    }

    @Override
    public boolean onCheckCanStartDrag(HomeViewHolder holder, int position, int x, int y) {
        final View containerView = holder.container;
        // The container's offset within the row is its layout left/top plus its translation
        // rounded to a pixel; for example, left 16 and translation 2.6 give 16 + (int) 3.1 = 19.
        // Subtracting this offset moves the touch point into the container's coordinates, which
        // are the ones the handle's bounds use.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return hitTest(holder.dragHandle, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(HomeViewHolder holder, int position) {
        // No draggable range is given for any row.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Dropping a row where it started leaves both the list and the view untouched.
        if (fromPosition == toPosition) {
            return;
        }

        moveItem(fromPosition, toPosition);

        // The list is updated before notifying, so the RecyclerView's move matches the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop position is accepted.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    }


    /**
     * True when the point, given in the coordinates of v's parent, lies inside v's translated
     * bounds; edges count as inside because every comparison is inclusive.
     */
    private boolean hitTest(View v, int x, int y) {
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        return x >= left && x <= right && y >= top && y <= bottom;
    }

    private void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // Remove-then-insert shifts the rows in between: moving 0 to 2 in [A, B, C] gives [B, C]
        // and then [B, C, A].
        final HomeViewModel item = dataVM.remove(fromPosition);
        dataVM.add(toPosition, item);
    }

    private View.OnClickListener onItemClick(final int position, final Home home) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEditEnabled is read at click time, so it reflects the current mode.
                itemClickCallback.onItemClick(v, position, home, isEditEnabled);
            }
        };
    }
}
