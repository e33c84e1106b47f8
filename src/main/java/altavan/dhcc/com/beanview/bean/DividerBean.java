/*
 * Describes a divider row: the height of its content and whether its top and bottom borders show.
 * Both borders are on by default.
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.helper.AttrGet;

public class DividerBean extends BaseBean {
    private boolean showTopBorder=true;
    private boolean showBottomBorder=true;
    /**
     * The default of 10 is used as it stands, while the setter converts its input, so the two
     * differ in units.
     */
    private int height=10;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        // The input is in dp and is stored in pixels, so getHeight returns pixels.
        this.height = AttrGet.dp2px(height);
    }

    public boolean isShowBottomBorder() {
        return showBottomBorder;
    }

    public void setShowBottomBorder(boolean showBottomBorder) {
        this.showBottomBorder = showBottomBorder;
    }

    public boolean isShowTopBorder() {
        return showTopBorder;
    }

    public void setShowTopBorder(boolean showTopBorder) {
        this.showTopBorder = showTopBorder;
    }
}
