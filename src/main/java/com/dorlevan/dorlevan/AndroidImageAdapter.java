/*
 * Pager adapter that makes one page per map, an ImageView whose picture Picasso downloads from the
 * map's Path value appended to a fixed host prefix.
 */
package com.dorlevan.dorlevan;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AndroidImageAdapter extends PagerAdapter {
	Context mContext;
	int size;
	public  ArrayList<HashMap<String, String>> myList;
	private static final String TAG_PATH = "Path";
	private static LayoutInflater inflater=null;

	AndroidImageAdapter(Context c, ArrayList<HashMap<String, String>> picList){
		mContext=c;
		myList= picList;
		// size is taken at construction only. getCount reads the live size.
		size = myList.size();
		Log.d("ohoho", String.valueOf(size));
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the ImageViews themselves, so identity comparison matches a page to its key.
		return view==object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		HashMap<String, String> map = myList.get(position);
		ImageView mImageView = new ImageView(mContext);

		String image_url = "http://www.cars.example/" + map.get(TAG_PATH);
		Log.d("Lista de Path", image_url);
		Picasso.with(mContext)
				.load(image_url)
				.into(mImageView);
		container.addView(mImageView);
		return mImageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the ImageView that instantiateItem returned as this position's key.
		container.removeView((View) object);			
	}

	
	private int[] sliderImagesId = new int[]{

			R.drawable.calendar,
			R.drawable.seat

	};


}
