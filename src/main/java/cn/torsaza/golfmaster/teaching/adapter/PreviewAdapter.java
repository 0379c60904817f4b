/*
 * Supplies one preview page fragment per entry in a static list of image paths, passing each its
 * index and a shared click listener. Alongside normal paging, it tracks which fragment is primary
 * and fires that fragment's first-show callback when a newly visible fragment becomes primary.
 */
package cn.torsaza.golfmaster.teaching.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PreviewAdapter extends FragmentPagerAdapter {
    private Fragment primaryFragment;
    private String tag;
    /**
     * Static, so it is shared by every adapter instance; getCount reads its size, so it must be
     * non-null before the pager asks for the count.
     */
    static List<String> imagePaths;

    public List<String> getImagePaths() {
        return imagePaths;
    }

    private View.OnClickListener clickListener;

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public int getCount() {
        return getImagePaths().size();
    }

    @Override
    public Fragment getItem(int i) {
        // Each page gets a new fragment that knows only its index and the click listener.
        PreviewAdapter$MyFragment fragment=new PreviewAdapter$MyFragment();
        fragment.setPosition(i);
        fragment.setClickListener(getClickListener());
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone makes the pager rebuild its pages after
        // notifyDataSetChanged, so a changed path list is shown.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    /**
     * 从ViewPager中获取当前正在显示的Fragment
     */

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (fragment != null) {
                // An invisible fragment returns before primaryFragment is set and before super
                // runs, so a later call for the same fragment tries the callback again.
                if (fragment.isVisible()) {
                    FirstShowListener listener = null;
                    try {
                        listener = (FirstShowListener) fragment;
                    } catch (ClassCastException e) {
                        Log.i(tag, "ViewPager Tip : If you need to do some things, when "
                                + fragment.getClass().getSimpleName() + " view show for the first time (such as network request) , so, you need to implement the "
                                + FirstShowListener.class.getSimpleName() + " interface in the " + fragment.getClass().getSimpleName() + " class.");
                    }
                    if (listener != null) {
                        listener.onFirstShow();
                    }
                } else {
                    return;
                }
            }
            primaryFragment = fragment;
        }

        super.setPrimaryItem(container, position, object);
    }

    protected PreviewAdapter(FragmentManager fm) {
        super(fm);
    }
}
