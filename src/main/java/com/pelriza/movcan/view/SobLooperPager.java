/*
 * Shows data pages in a ViewPager that repeats them, with a title line below it. The adapter
 * reports the real data size, and the pager maps each looped position back to a data item with
 * position % size. setData links the adapter to the pager and jumps to a first page near the
 * middle of the looped range, so the user can swipe a long way in either direction; any data
 * change repeats that jump. Each page selection updates the title and notifies the page-change
 * listener with the real position. Auto-scroll moves one page forward every three seconds while
 * the view is attached.
 */
package com.pelriza.movcan.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 无限循环轮播：a ViewPager whose pages repeat the data, with a title line under it; it may
 * turn its pages by itself.
 */
public class SobLooperPager extends LinearLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_SCROLL_DELAY = 3000;
    /** How many times the pages repeat; the pager starts in the middle. */
    private static final int LOOPS = 500;

    private final ViewPager viewPager;
    private final TextView titleTv;
    private InnerAdapter innerAdapter;
    private BindTitleListener titleListener;
    private OnItemClickListener itemClickListener;
    private OnPageChangeListener pageChangeListener;
    private boolean mIsAutoScroll;

    public interface BindTitleListener {
        String getTitle(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    public SobLooperPager(Context context) {
        this(context, null);
    }

    public SobLooperPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        // Zero height with weight 1: the pager takes whatever height the title line leaves.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        titleTv = new TextView(context);
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every selection, whether from a swipe, auto-scroll or toFirstPage, goes through
        // pageSelected.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }
        });
    }

    public void setData(InnerAdapter adapter, BindTitleListener listener) {
        innerAdapter = adapter;
        titleListener = listener;
        // The adapter keeps the pager so that its page click handlers can reach itemClickListener.
        adapter.pager = this;
        viewPager.setAdapter(adapter);
        // After notifyDataSetChanged, the pager returns to the first page of the new data.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                toFirstPage();
            }
        });
        // setData must come first: pageSelected and toFirstPage read innerAdapter and
        // titleListener without null checks.
        toFirstPage();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Cancels any pending turn before posting a new one, so repeated calls leave only one turn
     * pending.
     */
    public void setmIsAutoScroll(boolean isAutoScroll) {
        mIsAutoScroll = isAutoScroll;
        removeCallbacks(autoScroll);
        if (isAutoScroll) {
            postDelayed(autoScroll, AUTO_SCROLL_DELAY);
        }
    }

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when auto-scroll is off or there are fewer than two items; with
            // one item, getCount is 1 and there is no next page.
            if (mIsAutoScroll && innerAdapter != null && innerAdapter.getDataSize() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                postDelayed(this, AUTO_SCROLL_DELAY);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // No turns run while detached; onAttachedToWindow restarts them if the flag is still set.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setmIsAutoScroll(mIsAutoScroll);
    }

    private void toFirstPage() {
        int size = innerAdapter.getDataSize();
        if (size == 0) {
            titleTv.setText("");
            return;
        }
        int middle = innerAdapter.getCount() / 2;
        // Example: 3 items give a count of 1500 and a middle of 750; 750 % 3 is 0, so first is
        // 750, which shows data item 0.
        int first = middle - middle % size;
        if (viewPager.getCurrentItem() == first) {
            pageSelected(first);                 // setCurrentItem tells only of a change
        } else {
            viewPager.setCurrentItem(first, false);
        }
    }

    private void pageSelected(int position) {
        int size = innerAdapter.getDataSize();
        if (size == 0) {
            return;
        }
        // Example: with 3 items, page 752 shows data item 2.
        int realPosition = position % size;
        titleTv.setText(titleListener.getTitle(realPosition));
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(realPosition);
        }
    }

    /**
     * Pages of the data: getSubView makes the page of a data position.
     */
    public static abstract class InnerAdapter extends PagerAdapter {

        private SobLooperPager pager;

        protected abstract int getDataSize();

        protected abstract View getSubView(ViewGroup parent, int position);

        @Override
        public int getCount() {
            int size = getDataSize();
            // A single item is not repeated, so it gives one page with nothing to swipe to; no
            // items give an empty pager.
            return size > 1 ? size * LOOPS : size;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // realPosition is captured so that a click reports the data position, not the looped
            // page number.
            final int realPosition = position % getDataSize();
            View view = getSubView(container, realPosition);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null && pager.itemClickListener != null) {
                        pager.itemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Each page object is the view itself (see isViewFromObject), so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
