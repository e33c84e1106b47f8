/*
 * Lays out a row of tabs whose views come from a caller-supplied ViewCreator, one per item in
 * beans, and draws a colored underline under the selected tab that slides to a newly clicked tab.
 * onClick records the new index and the animation start. onDraw reads the target x and width from
 * the selected child and posts run every 10 ms while the underline has not arrived. run moves
 * currentX linearly over speed milliseconds and invalidates the strip it covers, which brings
 * onDraw back. setCurrent jumps without animation, and in the layout editor the view fills itself
 * with three sample text tabs.
 */
package com.fenrivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现一个可重组的tab切换
 */

public class TabCustomView extends LinearLayout implements Runnable, View.OnClickListener {
    /**
     * One shared params object with width 1 and weight 1, handed to children through the generate
     * overrides so tabs split the width equally; editing it affects every tab that holds it.
     */
    private LayoutParams layoutParams;
    private Paint bannerPaint;
    private Paint borderPaint;
    private int current;
    private long startAnimTime;
    private float startX;
    private int bannerColor;
    private float bannerHeight;
    private float bannerMargin;
    
    public int getBannerColor() {
        return bannerColor;
    }
    
    /**
     * Length of the underline slide in milliseconds, read from the speed attribute.
     */
    long speed;
    private List<Object> beans;
    private int borderColor;
    private ViewCreator viewCreator;
    OnSelectListener onSelectListener;
    
    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }
    
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    
    /**
     * Skips attrSet, so in this form bannerHeight, bannerMargin and speed are 0 and both paints
     * get color 0, which is transparent.
     */
    public TabCustomView(Context context) {
        super(context);
        init();
    }
    
    public TabCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
        init();
    }
    
    public TabCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
        init();
    }
    
    public TabCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
        init();
    }
    
    private void attrSet(Context context, AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitleView);
        bannerHeight = ta.getDimension(R.styleable.TabTitleView_bannerHeight, dp2px(context, 4));
        bannerColor = ta.getColor(R.styleable.TabTitleView_bannerColor, Color.RED);
        bannerMargin = ta.getDimension(R.styleable.TabTitleView_bannerMargin, 0);
        speed = ta.getInt(R.styleable.TabTitleView_speed, 1000);
        borderColor = ta.getColor(R.styleable.TabTitleView_borderColor, Color.LTGRAY);
        ta.recycle();
    }
    
    
    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5, giving 5.
     */
    public int dp2px(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5f);
    }
    
    private LayoutParams getTextViewLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return layoutParams;
    }
    
    /**
     * Paints are created after attrSet has filled the colors and have no setters, so their colors
     * are fixed here. setWillNotDraw(false) is needed because a LinearLayout otherwise skips
     * onDraw and the underline would never appear.
     */
    private void init() {
        current = 0;
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        drawBannerIndex = 0;
        currentX = 0;
        startX = 0;
        //单独的画笔省得每次都去设置
        bannerPaint = new Paint();
        bannerPaint.setColor(bannerColor);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        startAnimTime = System.currentTimeMillis();
        if (isInEditMode()) {
            List<Object> objects = new ArrayList<>();
            objects.add("全部评价");
            objects.add("差评");
            objects.add("未读");
            this.beans = objects;
            this.viewCreator = new DefaultTextViewCreator();
            makeChild();
        } else {
            // Outside the layout editor the tab list starts empty and viewCreator stays null, so
            // setViewCreatorAndBeans must run before any tabs exist.
            this.beans = new ArrayList<>();
        }
    }
    
    /**
     * Items are copied into beans, so later changes to the caller's list show only after calling
     * this again. Children are rebuilt from scratch each time; a selected tab past the new items
     * falls back to the first.
     */
    public void setViewCreatorAndBeans(ViewCreator viewCreator, List<? extends Object> objects) {
        this.viewCreator = viewCreator;
        this.beans.clear();
        this.beans.addAll(objects);
        if (drawBannerIndex >= beans.size()) drawBannerIndex = 0;
        makeChild();
        postInvalidate();
    }
    
    /**
     * The shared params are created before any addView so the generate overrides never return null
     * while children are added. Every child gets this view as its click listener, which replaces
     * any click listener the creator set.
     */
    private void makeChild() {
        getTextViewLayoutParams();
        removeAllViews();
        for (int i = 0; i < beans.size(); i++) {
            View childView = viewCreator.createView(beans.get(i), i, this);
            childView.setOnClickListener(this);
            addView(childView);
        }
    }
    
    //无动画设置回显使用
    public void setCurrent(int index) {
        // The guard makes this a no-op before children exist or for the tab already selected.
        // currentX is set straight to the child's x, so the next onDraw finds it equal to dx and
        // posts no frame.
        if (index >= 0 && index < getChildCount() && index != drawBannerIndex) {
            viewCreator.setCurrent(beans.get(drawBannerIndex), drawBannerIndex, beans.get(index), index);
            drawBannerIndex = index;
            currentX = getChildAt(index).getX();
            postInvalidate();
        }
    }
    
    private int drawBannerIndex;
    float dx;
    float bannerWidth;
    float currentX;
    
    /**
     * Reads the slide target from the selected child on every draw, so dx and bannerWidth follow
     * layout changes. The underline takes the target tab's width at once, and only its position
     * animates.
     */
    private void initDrawValue() {
        dx = getChildAt(drawBannerIndex).getX();
        bannerWidth = getChildAt(drawBannerIndex).getWidth();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        initDrawValue();
        //动态画下划线
        float left = currentX + bannerMargin;
        float top = getHeight() - bannerHeight - 1;//底部多留出1个像素的空间画底边线
        float right = currentX + bannerWidth - bannerMargin;
        float bottom = getHeight() - 1;
        
        canvas.drawRect(left, top, right, bottom, bannerPaint);
        //画底边线
        canvas.drawLine(0, getHeight() - 1, canvas.getWidth() * 2, getHeight(), borderPaint);
        // Each frame reschedules run until currentX reaches dx. Once speed milliseconds have
        // passed, run makes currentX equal dx, which ends the loop.
        if (currentX != dx) {
            postDelayed(this, 10);
        }
    }
    
    
    @Override
    public void run() {
        long deltaTime = System.currentTimeMillis() - startAnimTime;
        double duration = 1.0;
        if (deltaTime <= speed) {
            duration = deltaTime / (double) speed;
        }
        
        float newX = currentX;
        currentX = (float) (startX + (dx - startX) * duration);
        float width = bannerWidth;
        //负责动画画面的刷新 这个方法也是一个画面刷新的方法，也会执行onDraw方法会把指定的区域重新刷新
        invalidate((int) (Math.min(currentX, newX)), (int) (getHeight() - bannerHeight - 1), (int) (Math.max(newX + width, currentX + width)), getHeight() - 1);
    }
    
    @Override
    public void onClick(View v) {
        int i = indexOfChild(v);
        if (onSelectListener != null) {
            onSelectListener.onSelect(beans.get(i), i, this);
        }
        if (i == drawBannerIndex) return;//点的自己
        viewCreator.setCurrent(beans.get(drawBannerIndex), drawBannerIndex, beans.get(i), i);
        drawBannerIndex = indexOfChild(v);
        startAnimTime = System.currentTimeMillis();
        startX = currentX;
        postInvalidate();
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return layoutParams;
    }
    
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return layoutParams;
    }
    
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return layoutParams;
    }
    
    /**
     * createView builds the view for one item, and setCurrent is called when the selection moves
     * so the creator can restyle the old and new tabs.
     */
    public interface ViewCreator {
        View createView(Object obj, int index, TabCustomView tabCustomView);
        
        void setCurrent(Object oldObj, int oldIndex, Object obj, int index);
    }
    
    public interface OnSelectListener {
        void onSelect(Object obj, int index, View noticeCard);
    }
    
    //默认的实现者
    private class DefaultTextViewCreator implements ViewCreator {
        
        /**
         * Holds every TextView this creator made, in creation order, so setCurrent can recolor
         * them by index.
         */
        private List<TextView> lists;
        
        
        public DefaultTextViewCreator() {
            lists = new ArrayList<>();
        }
        
        @Override
        public View createView(Object obj, int index, TabCustomView tabCustomView) {
            // Reads drawBannerIndex and layoutParams from the outer view, so each tab gets its
            // color from the selection at creation time. The size 14 is in sp.
            TextView tv = new FontIconTextView(getContext());
            tv.setText(obj.toString());
            tv.setTag(R.id.TabTitleView_indexID, index);
            tv.setTextSize(14);
            if (index == drawBannerIndex) {
                tv.setTextColor(bannerColor);
            } else {
                tv.setTextColor(Color.BLACK);
            }
            tv.setLayoutParams(layoutParams);
            tv.setGravity(Gravity.CENTER);
            lists.add(tv);
            return tv;
        }
        
        @Override
        public void setCurrent(Object oldObj, int oldIndex, Object obj, int index) {
            lists.get(oldIndex).setTextColor(Color.BLACK);
            lists.get(index).setTextColor(bannerColor);
        }
    }
}
