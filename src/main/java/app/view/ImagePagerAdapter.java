/*
 * Pager pages are ImageViews, one per entry in PlayerState.history, each showing that entry's path
 * as a circular image through ImageLoader. Views released by destroyItem go into recycledViews and
 * are reused by instantiateItem before any new view is created. setPrimaryItem tracks the page
 * currently shown in currentView.
 */
package app.view;

import app.remote.ImageLoader;

import player.PlayerState;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

public class ImagePagerAdapter extends PagerAdapter{
    public View currentView;
    public Context context;
    public LinkedList<ImageView> recycledViews = new LinkedList<>();
    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ImageView view = (ImageView) object;
        container.removeView(view);
        if (object != null){
            recycledViews.addLast(view);
        }
    }

    @Override
    public int getCount() {
        // The page count follows the live history list, so the pager must be told of data changes
        // whenever that list changes size.
        return PlayerState.history.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView  imageView;
        // Reuse a view released by destroyItem when one is available
        if (recycledViews != null && recycledViews.size() > 0) {
            imageView = recycledViews.getFirst();
            recycledViews.removeFirst();
        } else {
            imageView = new ImageView(context);
        }
        // A reused view may still carry a rotation from its earlier page, so it is reset before
        // the new image loads.
        imageView.setRotation(0);
        ImageLoader.getInstance().loadCircleUrl(imageView, PlayerState.history.get(position).getPath());
        container.addView(imageView);
        return imageView;
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (currentView != null){
            // Reselecting the same page returns early, so its current rotation is left untouched.
            if (currentView == object) return;
            currentView.setRotation(0);
        }
        currentView = (View) object;
        currentView.setRotation(0);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on each data
        // change; the destroyed views return to the pool.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
