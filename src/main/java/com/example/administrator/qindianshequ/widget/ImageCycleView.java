/*
 * A full-size ViewPager child pages through ImageViews, one for each URL given to setImagesUrl.
 * Each image is fetched on its own background thread and set on the UI thread when it arrives. A
 * Runnable that reposts itself turns the page every three seconds and wraps back to the first page
 * after the last. setImagesUrl restarts that Runnable, and leaving the window stops it. A tap on
 * an image passes its index to the listener set with setOnItemListener.
 */
package com.example.administrator.qindianshequ.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: shows one image a URL and moves on to the next by itself.
 */
public class ImageCycleView extends FrameLayout {

    public interface OnItemListener {
        void OnItem(int pos, View view);
    }

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager mPager;
    private final List<ImageView> mImages = new ArrayList<>();
    private OnItemListener mOnItemListener;

    /**
     * One post keeps the cycle going because each step reposts itself. With two images the page
     * goes 0, 1, 0, since (1 + 1) % 2 is 0. With no images it only reschedules.
     */
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (!mImages.isEmpty()) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImages.get(position));
                return mImages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(mPager);
    }

    public void setImagesUrl(String[] urls) {
        // Earlier images are dropped before the new list is built, so the pager always shows
        // exactly the latest URLs.
        mImages.clear();
        for (int i = 0; i < urls.length; i++) {
            // Copied into a final local so each click listener reports its own index, not the loop
            // counter.
            final int pos = i;
            final ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemListener != null) {
                        mOnItemListener.OnItem(pos, v);
                    }
                }
            });
            load(image, urls[i]);
            mImages.add(image);
        }
        mPager.getAdapter().notifyDataSetChanged();
        // Any pending step is cancelled first, so a repeated call leaves one cycle running and
        // restarts the three-second wait.
        removeCallbacks(mCycle);
        postDelayed(mCycle, CYCLE_DELAY);
    }

    private void load(final ImageView image, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failure to open or decode the stream is only printed, and the image stays
                // blank.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be changed on the UI thread, so the bitmap is handed over
                    // through the view's message queue.
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this the Runnable would keep reposting itself and keep a reference to the view
        // after it leaves the screen.
        removeCallbacks(mCycle);
    }
}
