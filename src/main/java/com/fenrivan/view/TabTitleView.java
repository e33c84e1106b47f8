/*
 * Lays out a row of text tabs built from a string array and draws an underline under the selected
 * tab that slides to a newly clicked tab. A selection change recolors the old tab to textColor and
 * the new one to bannerColor. onClick records the new index and the animation start, and onDraw
 * reads the target x and width from the selected child and posts run every 10 ms until the
 * underline arrives. run moves currentX linearly over speed milliseconds and invalidates that
 * strip. setCurrent selects without animation, setText rebuilds all tabs, and the layout editor
 * shows three sample tabs.
 */
package com.fenrivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.customviews.R;

import java.util.List;

/**
 * 实现一个可重组的tab切换
 */

public class TabTitleView extends LinearLayout implements Runnable, View.OnClickListener {
    private LayoutParams layoutParams;
    private Paint bannerPaint;
    private Paint borderPaint;
    private int current;
    private long startAnimTime;
    private float startX;
    private int bannerColor;
    private float bannerHeight;
    private float bannerMargin;
    /**
     * The default 14 counts as pixels because the tabs apply this value with COMPLEX_UNIT_PX.
     */
    private int textSize;
    private int textColor;
    /**
     * Stays null outside the layout editor until setText is called; until then there are no
     * children and onDraw returns early.
     */
    private String[] texts;
    long speed;
    private int borderColor;
    OnSelectListener onSelectListener;
    
    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }
    
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    
    public TabTitleView(Context context) {
        super(context);
        init();
    }
    
    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
        init();
    }
    
    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
        init();
    }
    
    public TabTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
        init();
    }
    
    /**
     * Defaults are a 4 dp underline, red for the underline and selected text, black for other
     * text, a light gray border and a 1000 ms slide. The context-only constructor skips this,
     * leaving colors, sizes and speed at 0.
     */
    private void attrSet(Context context, AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TabTitleView);
        bannerHeight = ta.getDimension(R.styleable.TabTitleView_bannerHeight, dp2px(context, 4));
        bannerColor = ta.getColor(R.styleable.TabTitleView_bannerColor, Color.RED);
        bannerMargin = ta.getDimension(R.styleable.TabTitleView_bannerMargin, 0);
        textSize = ta.getDimensionPixelSize(R.styleable.TabTitleView_textSize, 14);
        textColor = ta.getColor(R.styleable.TabTitleView_textColor, Color.BLACK);
        speed = ta.getInt(R.styleable.TabTitleView_speed, 1000);
        borderColor = ta.getColor(R.styleable.TabTitleView_borderColor, Color.LTGRAY);
        ta.recycle();
    }
    
    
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
     * Outside the layout editor no tabs are built here, so setText must be called first. The
     * paints take their colors from the values attrSet has already read.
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
            texts = new String[]{"全部评价", "差评", "未读"};
            makeChild();
        }
    }
    
    /**
     * Tabs are rebuilt from the given array on each call. drawBannerIndex is kept while the array
     * still has that tab, else the first tab is selected; that tab is colored bannerColor.
     */
    public void setText(String[] texts) {
        this.texts = texts;
        if (drawBannerIndex >= texts.length) drawBannerIndex = 0;
        makeChild();
    }
    
    /**
     * createTextView reads layoutParams directly, so the shared params must exist before the first
     * tab is built.
     */
    private void makeChild() {
        getTextViewLayoutParams();
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            TextView childView = createTextView(texts[i], i);
            addView(childView);
        }
    }
    
    /**
     * Stores the index under TabTitleView_indexID; onClick reports this tag to the listener rather
     * than indexOfChild.
     */
    private TextView createTextView(String text, int index) {
        TextView tv = new FontIconTextView(getContext());
        tv.setText(text);
        tv.setTag(R.id.TabTitleView_indexID, index);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (index == drawBannerIndex) {
            tv.setTextColor(bannerColor);
        } else {
            tv.setTextColor(textColor);
        }
        tv.setLayoutParams(layoutParams);
        tv.setOnClickListener(this);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
    
    //无动画设置回显使用
    public void setCurrent(int index) {
        // No-op before tabs exist or for the tab already selected. currentX jumps to the tab's x,
        // so onDraw sees no gap to dx and schedules no frame, and the listener is not called.
        if (index >= 0 && index < getChildCount() && index != drawBannerIndex) {
            TextView tv1 = (TextView) getChildAt(drawBannerIndex);
            tv1.setTextColor(textColor);
            drawBannerIndex = index;
            TextView textView = (TextView) getChildAt(index);
            currentX = getChildAt(index).getX();
            textView.setTextColor(bannerColor);
            postInvalidate();
        }
    }
    
    private int drawBannerIndex;
    float dx;
    float bannerWidth;
    float currentX;
    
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
        // Each frame reschedules run until currentX equals dx, which run sets exactly once speed
        // milliseconds have passed.
        if (currentX != dx) {
            postDelayed(this, 10);
        }
    }
    
    
    @Override
    public void run() {
        // Example: startX 100, dx 400, speed 1000 and 500 ms elapsed give a fraction of 0.5 and
        // currentX 250. The dirty rectangle covers both the previous and the new underline, so
        // both are redrawn.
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
        TextView tv = (TextView) v;
        int i = indexOfChild(v);
        if (i == drawBannerIndex) return;//点的自己
        TextView tv1 = (TextView) getChildAt(drawBannerIndex);
        tv1.setTextColor(textColor);
        drawBannerIndex = indexOfChild(v);
        startAnimTime = System.currentTimeMillis();
        startX = currentX;
        tv.setTextColor(bannerColor);
        if (onSelectListener != null) {
            onSelectListener.onSelect((String) tv.getText(), (Integer) tv.getTag(R.id.TabTitleView_indexID));
        }
        postInvalidate();
    }
    
    /**
     * Receives the tab's text and its stored index after the colors have changed.
     */
    public interface OnSelectListener {
        List<Object> onSelect(String title, int index);
    }
}
