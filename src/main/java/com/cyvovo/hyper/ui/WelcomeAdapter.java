/*
 * Supplies a ViewPager with pages taken from a fixed list of already-built views. Each page object
 * is the View itself, so adding, removing and matching pages all work on the same list entry.
 */
package com.cyvovo.hyper.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class WelcomeAdapter extends PagerAdapter {

	private List<View> mListViews;
	
	public WelcomeAdapter(List<View> listViews){
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		
		return mListViews.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// This works because instantiateItem returns the list's view as the page key.
		return view == object;
	}


}
