/*
 * Lists the home's users as rows showing an initial letter, a status text and a fade-out view,
 * reading each value from the given HomeOverviewViewModel by row position. The adapter holds no
 * list of its own, so the view model sets the count and must answer for every position below it.
 */
package com.brimelio.homeinsurance.adapters.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.PeopleUserViewHolder;
import com.brimelio.homeinsurance.viewmodels.HomeOverviewViewModel;
import com.aviva.connectedhome.R;

public class UsersAdapter extends RecyclerView.Adapter<PeopleUserViewHolder> {

    private HomeOverviewViewModel homeOverviewViewModel;

    public UsersAdapter(final HomeOverviewViewModel viewModel) {
        this.homeOverviewViewModel = viewModel;
    }

    @Override
    public PeopleUserViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new PeopleUserViewHolder(inflater.inflate(R.layout.item_people_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final PeopleUserViewHolder holder, final int position) {
        // All three views and the click listener are reset on each bind, so recycled rows carry no
        // stale user.
        holder.peopleUserAvatarLetter.setText(homeOverviewViewModel.getUserFirstLetter(position));
        holder.peopleUserStatus.setText(homeOverviewViewModel.getUserStatus(position));
        holder.peopleUserFadeOut.setVisibility(homeOverviewViewModel.getUserFadeOutVisibility(position));

        holder.itemView.setOnClickListener(homeOverviewViewModel.getOpenUserDetailsOnClickListener(position));
    }

    @Override
    public int getItemCount() {
        return homeOverviewViewModel.getNumberOfUsers();
    }

}
