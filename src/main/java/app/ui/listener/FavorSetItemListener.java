/*
 * Handles taps in the favourite sets list. A row opens SetDetailActivity for that set. Delete asks
 * the presenter to remove the set from its collection.
 */
package app.ui.listener;

import android.content.Intent;

import lemi.top.babybooks.R;
import lemi.top.babybooks.adapter.FavorSetAdapter;
import lemi.top.babybooks.mvp.fragment.FavorSetFragment;
import lemi.top.babybooks.mvp.ui.SetDetailActivity;

public class FavorSetItemListener implements FavorSetAdapter.FavorItemClickListener {

    public final FavorSetFragment fragment;

    public FavorSetItemListener(FavorSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // getActivity is null while the fragment is not attached, and in that case the tap is
        // dropped.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), SetDetailActivity.class);
            // The set is sent both whole under storySet and by its id under id.
            intent.putExtra("storySet", fragment.storyList.get(position));
            intent.putExtra("id", fragment.storyList.get(position).getId());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // The position is stored on the fragment before the delete request.
        fragment.mPos = position;
        fragment.presenter.favorSetDelete(fragment.storyList.get(position).getColl_id(), fragment.storyList.get(position).getId());
    }
}
