/*
 * Turns a ViewPager and a dot row into an endless image carousel. initVps builds count + 2 pages,
 * with the outer two copying the last and first image, and on each page change lights the matching
 * dot. Once scrolling stops on a copy, it jumps to the real page. Clicks and page events go to two
 * optional listeners, and a Handler steps one page every delay seconds.
 */
package com.module.visualize.view;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cdvcloud.xiangfen.R;
import com.module.visualize.utils.XLoadImage_ksh;

/**
 * The slider's carousel: one page per image plus a copy of the last before the first and of the first after the
 * last, so that it turns round endlessly. It turns by itself every delay seconds and marks the current image in the
 * dot row.
 */
public class SlideViewpager {
	private final Activity context;
	private final ViewPager pager;
	private final LinearLayout dots;
	private final int delay;
	/**
	 * first is an image index, from 0 to images.length - 1, and the pager starts on page first +
	 * 1.
	 */
	private final int first;
	private final String[] images;
	private final int radius;
	private final Handler handler = new Handler();
	private OnAdItemClickListener onAdItemClickListener;
	private OnAdPageChangeListener onAdPageChangeListener;

	public interface OnAdItemClickListener {
		/** position is the index of the image. */
		void onItemClick(View v, int position);
	}

	public interface OnAdPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		/** position is the page: 1 to images.length, or 0 and images.length + 1 for the copies. */
		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public SlideViewpager(Activity context, ViewPager pager, LinearLayout dots, int delay, int first, String[] images, int radius) {
		this.context = context;
		this.pager = pager;
		this.dots = dots;
		this.delay = delay;
		this.first = first;
		this.images = images;
		this.radius = radius;
	}

	public void setOnAdItemClickListener(OnAdItemClickListener listener) {
		onAdItemClickListener = listener;
	}

	public void setOnAdPageChangeListener(OnAdPageChangeListener listener) {
		onAdPageChangeListener = listener;
	}

	public void initVps() {
		// count must be at least 1, since page and dot indexes are taken modulo count.
		final int count = images.length;
		final View[] pages = new View[count + 2];
		for (int i = 0; i < pages.length; i++) {
			// Maps page i to its image: with count 3, pages 0 to 4 show images 2, 0, 1, 2, 0.
			final int index = (i + count - 1) % count;
			ImageViewR image = new ImageViewR(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setRound(radius, radius, radius, radius);
			XLoadImage_ksh.LoadImageView(image, images[index]);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onAdItemClickListener != null) {
						// index is the image, so a copy reports the same position as the image it
						// copies.
						onAdItemClickListener.onItemClick(v, index);
					}
				}
			});
			pages[i] = image;
		}
		final ImageView[] dotViews = new ImageView[count];
		dots.removeAllViews();
		for (int i = 0; i < count; i++) {
			dotViews[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			params.setMargins(5, 0, 5, 0);
			dots.addView(dotViews[i], params);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The listener is added, not set, so each call of initVps adds one more.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onAdPageChangeListener != null) {
					onAdPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Same mapping as the pages: page 0 lights the last dot, and page count + 1 lights
				// the first.
				int current = (position + count - 1) % count;
				for (int i = 0; i < count; i++) {
					dotViews[i].setBackgroundResource(i == current ? R.drawable.ksh_circle_drawable_pressed : R.drawable.ksh_circle_drawable);
				}
				if (onAdPageChangeListener != null) {
					onAdPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Once a copy has come to rest, the pager moves to the image it copies.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (pager.getCurrentItem() == 0) {
						// false means no animation, so the swap from the copy to the real page is
						// not seen.
						pager.setCurrentItem(count, false);
					} else if (pager.getCurrentItem() == count + 1) {
						pager.setCurrentItem(1, false);
					}
				}
				if (onAdPageChangeListener != null) {
					onAdPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		pager.setCurrentItem(first + 1, false);
		// Lights the dot of the starting image without waiting for a page change.
		for (int i = 0; i < count; i++) {
			dotViews[i].setBackgroundResource(i == first ? R.drawable.ksh_circle_drawable_pressed : R.drawable.ksh_circle_drawable);
		}
		// A single image, or a delay of 0 or less, leaves the carousel still.
		if (count > 1 && delay > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Once the activity is finishing, the runnable is not posted again, so the
					// timer stops for good.
					if (context.isFinishing()) {
						return;
					}
					// Smooth step to the next page; from the last image this lands on the copy of
					// the first, which the idle check then swaps for page 1.
					pager.setCurrentItem(pager.getCurrentItem() + 1);
					// delay is in seconds, so 3 gives 3000 ms.
					handler.postDelayed(this, delay * 1000L);
				}
			}, delay * 1000L);
		}
	}
}
