/*
 * Renders a DividerBean. The layout is inflated, the fields marked AutoResId are filled from it by
 * id, and replaceView shows or removes the two borders and sizes the content area from the bean.
 */
package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.bean.DividerBean;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class DividerBeanView extends BeanView<DividerBean> {
    @AutoResId("top_border_view")
    private View topBorderView;
    @AutoResId("bottom_border_view")
    private View bottomBorderView;
    @AutoResId("content_view")
    private View contentView;


    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_divider_bean);
    }

    @Override
    protected void onAfterInitial() {

    }

    @Override
    public void replaceView(View view) {
        // GONE removes a hidden border from layout, so it takes no space instead of leaving a
        // blank gap.
        topBorderView.setVisibility(baseBean.isShowTopBorder()?View.VISIBLE:View.GONE);
        bottomBorderView.setVisibility(baseBean.isShowBottomBorder()?View.VISIBLE:View.GONE);

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // A height that is zero or negative falls back to 10 dp; e.g. a height of 0 gives
        // dp2px(10), while a set height is already in pixels and is used as is.
        layoutParams.height=baseBean.getHeight()<=0?AttrGet.dp2px(10):baseBean.getHeight();
        // The changed params are set back so the view lays out again at the new height.
        contentView.setLayoutParams(layoutParams);
    }
}
