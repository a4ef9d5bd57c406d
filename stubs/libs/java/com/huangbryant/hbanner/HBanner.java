/*
 * Stand-in for HBanner (com.huangbryant.hbanner.HBanner), written here: a FrameLayout with a ViewPager of
 * one image view per image (made and filled by the ImageLoader with the 0-based position), a row of dots
 * (styles 1, 4, 5; indicator gravity 5 left, 6 centre, 7 right) and the current title (styles 3, 4, 5,
 * which need as many titles as images). start() may be called again to rebuild the pages. A tap on an
 * image calls OnBannerClick(position). Auto play moves to the next page every delay time on the main
 * looper while started and not stopped; pages wrap round at the end.
 */
package com.huangbryant.hbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huangbryant.hbanner.listener.OnHBannerClickListener;
import com.huangbryant.hbanner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HBanner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final TextView mTitle;
    private final List<ImageView> mViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles;
    private ImageLoader mLoader;
    private OnHBannerClickListener mListener;
    private int mStyle = 1, mDelay = 2000, mGravity = Gravity.CENTER;
    private boolean mAutoPlay = true;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mAutoPlay && mViews.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size());
                mHandler.postDelayed(this, mDelay);
            }
        }
    };

    public HBanner(Context context) {
        this(context, null);
    }

    public HBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        bar.addView(mTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDots = new LinearLayout(context);
        bar.addView(mDots);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public HBanner setBannerStyle(int style) {
        mStyle = style;
        return this;
    }

    public HBanner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public HBanner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public HBanner setDelayTime(int delayTime) {
        mDelay = delayTime;
        return this;
    }

    public HBanner setIndicatorGravity(int type) {
        if (type == 5) mGravity = Gravity.LEFT;
        else if (type == 6) mGravity = Gravity.CENTER;
        else if (type == 7) mGravity = Gravity.RIGHT;
        return this;
    }

    public HBanner setImages(List<?> imageUrls) {
        mImages = imageUrls;
        return this;
    }

    public HBanner setImageLoader(ImageLoader imageLoader) {
        mLoader = imageLoader;
        return this;
    }

    public HBanner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public HBanner setOnBannerListener(OnHBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    public HBanner start() {
        boolean titled = mStyle >= 3 && mStyle <= 5;
        if (titled && (mTitles == null || mTitles.size() != mImages.size())) {
            throw new RuntimeException("[HBanner] --> The number of titles and images is different");
        }
        stopAutoPlay();
        mViews.clear();
        for (int i = 0; i < mImages.size(); i++) {
            ImageView view = mLoader != null ? mLoader.createImageView(getContext()) : null;
            if (view == null) view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mLoader != null) mLoader.displayImage(getContext(), mImages.get(i), view, i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            mViews.add(view);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mTitle.setVisibility(titled ? VISIBLE : GONE);
        mDots.removeAllViews();
        if (mStyle == 1 || mStyle == 4 || mStyle == 5) {
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mViews.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = size / 2;
                mDots.addView(dot, lp);
            }
        }
        ((LinearLayout) mDots.getParent()).setGravity(mGravity | Gravity.CENTER_VERTICAL);
        showIndicator(0);
        if (mAutoPlay) startAutoPlay();
        return this;
    }

    private void showIndicator(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88888888);
            mDots.getChildAt(i).setBackground(d);
        }
        if (mTitles != null && position < mTitles.size() && mTitle.getVisibility() == VISIBLE) {
            mTitle.setText(mTitles.get(position));
        }
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        if (mAutoPlay && mViews.size() > 1) mHandler.postDelayed(mTask, mDelay);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
