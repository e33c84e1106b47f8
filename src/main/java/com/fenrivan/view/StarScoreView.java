/*
 * Shows a rating as five star images in a row and, when a listener is set, lets the user pick a
 * whole-number score by touching a star. The constructors read the styled attributes into fields
 * first. Then init builds the five image views and calls renderScore, which picks a full, half or
 * empty image for each star from score. setScore and setHideNoScore redraw at once, while the
 * drawable and threshold setters only store values that the next redraw uses. Images load through
 * Glide at runtime and through setImageResource in the layout editor.
 */
package com.fenrivan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fenrivan.customviews.R;
import com.fenrivan.view.rate.RateImageView;

/**
 * N星评价表示 半星等形式用图标内部切分显示
 */
public class StarScoreView extends LinearLayout implements View.OnTouchListener {
    
    /**
     * Right margin in pixels placed after every star except the last; init reads it once while
     * building the stars.
     */
    private float paddingSpace;
    private boolean hideNoScore;
    
    /**
     * The whole part gives the number of full stars, and a nonzero tenths digit adds one half
     * star. Values from 0 to 5 keep every star index in range.
     */
    private float score;
    private int halfSelStar;//半星图片
    private int selStar;//评分图片
    private int unSelStar;//评分默认图片
    private ImageView[] imageViews;
    //当得分低于等于这个值的时候显示为难过表情
    private int lowScoreUnHappy;
    
    private OnScoreChangeListener onScoreChangeListener;
    
    /**
     * This constructor skips attrSet, so score, paddingSpace, lowScoreUnHappy and the three
     * drawable ids stay 0 until setters change them.
     */
    public StarScoreView(Context context) {
        super(context);
        init(context);
    }
    
    public StarScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrSet(context, attrs);
        init(context);
    }
    
    public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrSet(context, attrs);
        init(context);
    }
    
    public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        attrSet(context, attrs);
        init(context);
    }
    
    /**
     * Defaults are score 1, unscored stars shown, the ico_rankstar drawables, no spacing and
     * threshold -1. It runs before init so the first render and the per-star margins use these
     * values.
     */
    private void attrSet(Context context, AttributeSet attrs) {
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarScoreView);
            score = ta.getFloat(R.styleable.StarScoreView_score, 1);
            hideNoScore = ta.getBoolean(R.styleable.StarScoreView_hideNoScore, false);
            selStar = ta.getResourceId(R.styleable.StarScoreView_selStar, R.drawable.ico_rankstar_f);
            unSelStar = ta.getResourceId(R.styleable.StarScoreView_unSelStar, R.drawable.ico_rankstar_e);
            halfSelStar = ta.getResourceId(R.styleable.StarScoreView_halfSelStar, R.drawable.ico_rankstar_h);
            paddingSpace = ta.getDimension(R.styleable.StarScoreView_paddingSpace, 0);
            lowScoreUnHappy = ta.getInt(R.styleable.StarScoreView_lowScoreUnHappy, -1);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setHalfSelStar(int halfSelStar) {
        this.halfSelStar = halfSelStar;
    }
    
    public void setSelStar(int selStar) {
        this.selStar = selStar;
    }
    
    public void setUnSelStar(int unSelStar) {
        this.unSelStar = unSelStar;
    }
    
    public void setLowScoreUnHappy(int lowScoreUnHappy) {
        this.lowScoreUnHappy = lowScoreUnHappy;
    }
    
    /**
     * Builds exactly five stars with equal weight so they share the width. Only the last star has
     * no right margin, so paddingSpace only separates neighbours. Every star first shows
     * unSelStar, and renderScore then replaces the scored ones.
     */
    private void init(Context context) {
        try {
            setOrientation(HORIZONTAL);
            imageViews = new ImageView[5];
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(0, 0, (int) paddingSpace, 0);
            LayoutParams lastParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
            lastParams.setMargins(0, 0, 0, 0);
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new RateImageView(context).setRate(1).setBaseHeight(true);
                imageViews[i] = imageView;
                imageView .setScaleType(ImageView.ScaleType.FIT_CENTER);
                if (i == 4) {
                    imageView.setLayoutParams(lastParams);
                } else {
                    imageView.setLayoutParams(params);
                }
                if (isInEditMode()) {
                    imageView.setImageResource(unSelStar);
                } else {
                    Glide.with(context).load(unSelStar).into(imageView);
                }
                addView(imageView);
            }
            renderScore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Redraws immediately but does not call the score listener, which only touch input triggers.
     */
    public void setScore(float score) {
        this.score = score;
        renderScore();
    }
    
    public void setHideNoScore(boolean hideNoScore) {
        this.hideNoScore = hideNoScore;
        renderScore();
    }
    
    public float getScore() {
        return score;
    }
    
    /**
     * Example: score 3.5 gives lastFull 2.5, so stars 0 to 2 become full and stars 4 and 3 are
     * cleared. Then (int)(25) % 10 = 5 marks a fraction, and star (int)3.5 = 3 becomes half. Score
     * 3 gives 20 % 10 = 0 and no half star. Only the tenths digit is tested, so 3.05 draws no half
     * star.
     */
    private void renderScore() {
        float lastFull = score - 1;
        //显示全部的
        for (int i = 0; i <= lastFull; i++) {
            ImageView imageView = imageViews[i];
            imageView.setVisibility(VISIBLE);
            if (isInEditMode()) {
                if (score<=lowScoreUnHappy) {
                    imageView.setImageResource(halfSelStar);
                } else {
                    imageView.setImageResource(selStar);
                }
            } else {
                if (score<=lowScoreUnHappy) {
                    Glide.with(getContext()).load(halfSelStar).into(imageView);
                } else {
                    Glide.with(getContext()).load(selStar).into(imageView);
                }
            }
        }
        //隐藏没得分的
        for (int i = 4; i > lastFull; i--) {
            ImageView imageView = imageViews[i];
            if (isInEditMode()) {
                if (hideNoScore) {
                    imageView.setVisibility(GONE);
                } else {
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(unSelStar);
                }
            } else {
                if (hideNoScore) {
                    imageView.setVisibility(GONE);
                } else {
                    imageView.setVisibility(VISIBLE);
                    Glide.with(getContext()).load(unSelStar).into(imageView);
                }
            }
            
        }
        //如果有小数点则显示半颗星
        if (((int) (lastFull * 10)) % 10 != 0) {
            ImageView imageView = imageViews[(int) score];
            imageView.setVisibility(VISIBLE);
            if (isInEditMode()) {
                imageView.setImageResource(halfSelStar);
            } else {
                Glide.with(getContext()).load(halfSelStar).into(imageView);
            }
        }
    }
    
    
    /**
     * Touch handling is attached to the stars only while a listener is set. Passing null removes
     * it, so the stars stop consuming touches.
     */
    public void setOnScoreChangeListener(OnScoreChangeListener onScoreChangeListener) {
        this.onScoreChangeListener = onScoreChangeListener;
        if (onScoreChangeListener != null) {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setOnTouchListener(this);
            }
        } else {
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i].setOnTouchListener(null);
            }
        }
    }
    
    /**
     * Returns the star's position, or -1 for a view that is not one of the stars, which onTouch
     * turns into score 0.
     */
    private int findId(View view) {
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] == view) {
                return i;
            }
        }
        return -1;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        int id = findId(v) + 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (id != score) {
                    setScore(id);
                    if (onScoreChangeListener != null) {
                        onScoreChangeListener.onScoreChange(id);
                    }
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (id != score) {
                    setScore(id);
                    if (onScoreChangeListener != null) {
                        onScoreChangeListener.onScoreChange(id);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return consumed;
    }
    
    public interface OnScoreChangeListener {
        void onScoreChange(int score);
    }
}
