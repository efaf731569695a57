// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager), not served: pages made by its adapter from
// the list given to create(), in a ViewPager2, with page clicks and a turn to the next page every interval.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * startLoop() turns the pages, the last one back to the first, until the lifecycle given to
 * setLifecycleRegistry pauses (it starts again on resume). The stand-in draws no page indicator.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 pager;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private long interval = 3000;
    private boolean looping;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, interval);
        }
    };

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            removeCallbacks(turn);
            if (event == Lifecycle.Event.ON_RESUME && looping) {
                postDelayed(turn, interval);
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                looping = false;
            }
        });
    }

    public void startLoop() {
        looping = true;
        removeCallbacks(turn);
        postDelayed(turn, interval);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIndicatorVisibility(int visibility) {
        // No indicator is drawn, so there is nothing to show or hide.
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    /** Shows data from its first page; the adapter must have been set. */
    public void create(List<? extends T> data) {
        adapter.setData(data, pageClickListener);
        pager.setAdapter(adapter);
    }
}
