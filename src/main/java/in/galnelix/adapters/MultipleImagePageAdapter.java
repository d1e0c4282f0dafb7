/*
 * Gives a ViewPager one page per image bean, and each page's image is fetched with Picasso from
 * the base URL plus the bean's cleaned path. instantiateItem inflates the page, stores its
 * position as the view's tag, adds it to the pager and returns the view itself as the page's key.
 * destroyItem removes that view. A tap on a page opens ImageSliderActivity with a custom enter and
 * exit animation.
 */
package in.galnelix.adapters;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import in.galnelix.ImageSliderActivity;
import in.galnelix.LoadImagePicassoContext;
import in.galnelix.R;
import in.galnelix.beans.ImageSliderBeans;
import in.galnelix.utils.Constants;

import java.util.ArrayList;

public class MultipleImagePageAdapter extends PagerAdapter {
	Context context;
	LayoutInflater inflater;
	private ArrayList<ImageSliderBeans> arrayList_ImageSliderList;
	LoadImagePicassoContext loadImagePicassoContext;
	String imageURL;
	ImageView imgView;
	ImageSliderBeans imageSliderData;

	public MultipleImagePageAdapter(Context context, ArrayList<ImageSliderBeans> arrayList_ImageSliderList2) {
		this.context = context;
		this.arrayList_ImageSliderList = arrayList_ImageSliderList2;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return arrayList_ImageSliderList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object is the page view itself, cast to RelativeLayout, so the root of
		// imageslideritem must be a RelativeLayout here and in destroyItem.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView = inflater.inflate(R.layout.imageslideritem, container, false);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView.setTag(position);
		imgView = (ImageView) itemView.findViewById(R.id.imgView_ProfilePic);
		imageSliderData = arrayList_ImageSliderList.get(position);
		imageURL = imageSliderData.getImageURL();
		loadImagePicassoContext = new LoadImagePicassoContext(context, imgView, imageURL);

		// Backslashes are stripped first, then double quotes, before the base URL is prepended; a
		// value "img\/a.jpg" with its quotes becomes img/a.jpg.
		String img1 = imageURL.replaceAll("\\\\", "");
		String final_URL = img1.replaceAll("\"", "");
		// NO_CACHE skips the disk cache and forces a network load; fit() scales the image to the
		// view's measured size, and the placeholder shows until the load finishes.
		Picasso.with(context)
				.load(Constants.BaseURL + final_URL)
				.placeholder(R.drawable.no_img)
				.networkPolicy(NetworkPolicy.NO_CACHE)
				.fit()
				.into(imgView);

		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the tag stored when the page was built, because the
				// listener is shared by no other page and has no other link to its bean.
				int position = (int) v.getTag();
				imageSliderData = arrayList_ImageSliderList.get(position);
				Intent intent = new Intent(context, ImageSliderActivity.class);
				// NEW_TASK is needed because the stored Context need not be an Activity, and
				// starting an activity from a non-Activity context requires that flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation1, R.anim.animation2).toBundle();
				context.startActivity(intent, bndlanimation);
			}

		});

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}

}
