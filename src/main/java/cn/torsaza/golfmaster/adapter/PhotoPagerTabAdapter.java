/*
 * Backs a ViewPager with fragments built on demand from a list of page entries, each holding an
 * id, title, fragment class and argument bundle. A constructor picks the parent fragment's child
 * manager or the activity's manager and attaches the adapter to the pager. The add and remove
 * calls edit the list and make the pager rebuild its pages. When a visible fragment becomes the
 * primary page for the first time, it is notified once if it implements the listener interface.
 */
package cn.torsaza.golfmaster.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PhotoPagerTabAdapter extends FragmentPagerAdapter {
	private static final String TAG = PhotoPagerTabAdapter.class.getName();

	public interface OnItemFirstShowListener {
		void onItemFirstShow();
	}

	public static final class ItemInfo {
		public int getItemId() {
			return itemId;
		}

		public String getTitle() {
			return title;
		}

		public Class<?> getClazz() {
			return clazz;
		}

		public Bundle getArgs() {
			return args;
		}

		/**
		 * Set the first time this page becomes primary while its fragment is visible, and never
		 * cleared afterwards.
		 */
		private boolean isShowed = false;
		private final int itemId;
		private final String title;
		private final Class<?> clazz;
		private final Bundle args;

		ItemInfo(int itemId, String title, Class<?> clazz,
				 Bundle args) {
			this.itemId = itemId;
			this.title = title;
			this.clazz = clazz;
			this.args = args;
		}
	}

	/**-实例变量 **/
	private FragmentManager mFManager;
	private Context mContext;
	private ViewPager mViewPager;
	private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
	private Fragment mCurrentPrimaryItem;

	public PhotoPagerTabAdapter(Fragment fragment, ViewPager viewPager) {
		super(fragment.getChildFragmentManager());
		mCurrentPrimaryItem = null;
		mContext = null;
		mViewPager = null;
		mFManager = null;
		mFManager = fragment.getChildFragmentManager();
		mContext = fragment.getActivity();
		viewPager.setAdapter(this);
		mViewPager = viewPager;
	}

	public PhotoPagerTabAdapter(FragmentActivity fragmentActivity,
								ViewPager viewPager) {
		super(fragmentActivity.getSupportFragmentManager());
		mCurrentPrimaryItem = null;
		mContext = null;
		mViewPager = null;
		mFManager = null;
		mFManager = fragmentActivity.getSupportFragmentManager();
		mContext = fragmentActivity;
		viewPager.setAdapter(this);
		mViewPager = viewPager;
	}

	public void addItemInfo(int itemId, String title, Class<?> clazz, Bundle args) {
		ItemInfo itemInfo = new ItemInfo(itemId, title, clazz, args);
		mItems.add(itemInfo);
		notifyDataSetChanged();
	}

	public void addItemInfo(int index, int itemId, String title, Class<?> clazz, Bundle args) {
		ItemInfo itemInfo = new ItemInfo(itemId, title, clazz, args);
		mItems.add(index, itemInfo);
		notifyDataSetChanged();
	}

	/**
	 * Positions wrap by the list size, so position 5 with 3 items shows item 2's title; an empty
	 * list gives "".
	 */
	public CharSequence getPageTitle(int position) {
		if (this.mItems.size() == 0)
			return "";
		else
			return (this.mItems.get(position % this.mItems.size())).getTitle();
	}

	public int getCount() {
		return mItems.size();
	}

	/**
	 * Builds a new fragment from the stored class name and bundle. The base adapter calls this
	 * only when it holds no fragment tagged with this position's item id.
	 */
	public Fragment getItem(int position) {
		ItemInfo itemInfo = mItems.get(position);
		return Fragment.instantiate(mContext, itemInfo.getClazz()
				.getName(), itemInfo.getArgs());
	}

	public void removeItem(int index) {
		// Looks up the fragment while the entry still sits at this index, because instantiateItem
		// reads getItemId and getItem for that index; removing the entry first would fetch the
		// wrong page.
		removeFragment((Fragment) instantiateItem(mViewPager,index));
		mItems.remove(index);
		notifyDataSetChanged();
	}

	public void removeAll() {
		// Removes every fragment the manager holds, not only this pager's pages, in one
		// transaction before the list is emptied.
		FragmentTransaction ftrans = mFManager.beginTransaction();
		for (Fragment f : mFManager.getFragments()) {
			ftrans.remove(f);
		}
		ftrans.commitAllowingStateLoss();
		// 清除
		mItems.clear();
		notifyDataSetChanged();
	}

	private void removeFragment(Fragment fragment) {
		FragmentTransaction fTrans = mFManager.beginTransaction();
		fTrans.remove(fragment);
		fTrans.commitAllowingStateLoss();
	}

	/**
	 * The base adapter tags fragments by this id, so pages keep their fragments after inserts; two
	 * entries with the same id would share one fragment.
	 */
	public long getItemId(int position) {
		return mItems.get(position).getItemId();
	}

	public int getItemPosition(Object object) {
		// Reporting every page as gone makes each notifyDataSetChanged destroy and re-create all
		// pages, so inserts and removals show at once.
		return PagerAdapter.POSITION_NONE;
	}

	public ItemInfo getItemInfo(int index) {
		return mItems.get(index);
	}

	public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (fragment != null) {
				// Returns before the primary item is recorded and before the base call, so the
				// next call with this fragment tries again.
				if (!fragment.isVisible()) {
					return;
				} else {

					ItemInfo itemInfo = mItems.get(position);
					// An item fires the first-show callback only once; the flag is set before the
					// callback, so a repeat selection or a throwing callback never triggers it
					// again. A page shown before still becomes the primary item below.
					boolean firstShow = !itemInfo.isShowed;
					itemInfo.isShowed = true;

					OnItemFirstShowListener onItemFirstShowListener = null;
					try {
						if (fragment instanceof PhotoPagerTabAdapter.OnItemFirstShowListener) {
							onItemFirstShowListener = (PhotoPagerTabAdapter.OnItemFirstShowListener) fragment;
						}
					} catch (ClassCastException ex) {
						Log.i(TAG,
								"ViewPager Tip : If you need to do some things, when "
										+ fragment.getClass()
										.getSimpleName()
										+ " view show for the first time (such as network request) , so, you need to implement the "
										+ PhotoPagerTabAdapter.OnItemFirstShowListener.class
										.getSimpleName()
										+ " interface in the "
										+ fragment.getClass()
										.getSimpleName() + " class.");
					}
					if (firstShow && onItemFirstShowListener != null) {
						onItemFirstShowListener.onItemFirstShow();
					}
				}
			}
			// Recorded for any fragment that reaches here, including null, so a repeat call with
			// the same fragment skips the checks.
			mCurrentPrimaryItem = fragment;
		}
		super.setPrimaryItem(viewGroup, position, object);
	}
}
