/*
 * A ViewPager that sizes itself to its tallest page, can refuse scrolling in either direction, and
 * tells a DhcViewPagerAdapter when a page change settles. setAdapter links such an adapter back to
 * the pager, and the adapter then sets the flip flags. After each scroll comes to rest, the
 * internal listener calls the adapter's currentItemChange, which can read the page recorded by
 * onPageSelected through getCurrentItem.
 */
package com.fenrivan.view.dialog.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * ViewPager 组件
 *
 */
public class DhcViewPager extends ViewPager 
{

    private DhcViewPagerAdapter dhcViewPagerAdapter;
    public DhcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public DhcViewPager(Context context) {
        super(context);
        init();
    }
    private void init() {
        canFlipLeft = true;
        canFlipRight = true;
        this.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Each existing child is measured with the given width and an unspecified height, and the
     * tallest result becomes an exact pager height; with no children the height is 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++){
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight)
                maxHeight = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    private int measureHeight(int measureSpec, View view)
    {
        int result = 0;
        int hSize = MeasureSpec.getSize(measureSpec);
        int hMode = MeasureSpec.getMode(measureSpec);
        if (hMode == MeasureSpec.EXACTLY) {
            result = hSize;
        } else {
            int childHeight  = 0;
            if (view != null) {
                childHeight = view.getMeasuredHeight();
            }
            result = childHeight;
            if (hMode == MeasureSpec.AT_MOST) {
                result = Math.min(childHeight, hSize);
            }
        }

        return result;
    }

    // 是否可以滑动，默认不可以滑动
    private boolean isCanScroll = false;

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
    private boolean canFlipLeft;
    private boolean canFlipRight;
    int currentItem;
    int lastX;
    /**
     * Drops a scroll that moves x below the last accepted value while left flips are off, or above
     * it while right flips are off. Example: with canFlipLeft false and lastX at 1080,
     * scrollTo(1000, 0) is ignored and lastX stays 1080.
     */
    @Override
	public void scrollTo(int x, int y) {
		if (!canFlipLeft && x < lastX) {
			return;
		}
		if (!canFlipRight && x > lastX) {
			return;
		}
		lastX = x;
        super.scrollTo(x, y);
	}

    /**
     * Registered once in init; the adapter is told only at SCROLL_STATE_IDLE, and only if one was
     * linked through setAdapter.
     */
    private OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentItem = position;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        	 if(state == ViewPager.SCROLL_STATE_IDLE&&dhcViewPagerAdapter!=null){
                 dhcViewPagerAdapter.currentItemChange();
             }
        }
    };



    /**
     * Base adapter that gets a back reference to its pager from DhcViewPager.setAdapter; the flip
     * setters do nothing until then.
     */
    public abstract static class DhcViewPagerAdapter extends PagerAdapter{

        private DhcViewPager dhcViewPager;

        private void setDhcViewPager(DhcViewPager dhcViewPager) {
            this.dhcViewPager = dhcViewPager;
        }

        protected void setCanFlipLeft(boolean ok) {
            if (dhcViewPager != null) {
                dhcViewPager.setCanFlipLeft(ok);
            }
        }

        /**
         * Passes ok straight to setCanFlipRight, so true allows right flips.
         */
        protected void setCanNotFlipRight(boolean ok) {
            if (dhcViewPager != null) {
                dhcViewPager.setCanFlipRight(ok);
            }
        }
        protected abstract void currentItemChange();


        /**
         * Reads the pager's currentItem directly, so the adapter must already have been set on a
         * DhcViewPager.
         */
        protected int getCurrentItem() {
            return dhcViewPager.currentItem;
        }
    }

    private void setCanFlipLeft(boolean canFlipLeft) {
        this.canFlipLeft = canFlipLeft;
        if (canFlipLeft) {
            Log.e("blpapp", "设置可以左滑");
        } else {
            Log.e("blpapp", "设置禁止左滑");
        }
    }

    private void setCanFlipRight(boolean canFlipRight) {
        this.canFlipRight = canFlipRight;
        if (canFlipRight) {
            Log.e("blpapp", "设置可以右滑");
        } else {
            Log.e("blpapp", "设置禁止右滑");
        }
    }
    
    /**
     * A plain PagerAdapter is still accepted, but it gets no back link and no idle notifications.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
    	if (adapter instanceof DhcViewPagerAdapter) {
			DhcViewPagerAdapter dAdapter = (DhcViewPagerAdapter) adapter;
			dAdapter.setDhcViewPager(this);
			dhcViewPagerAdapter = dAdapter;
		}
    	super.setAdapter(adapter);
    }



}
