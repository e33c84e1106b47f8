/*
 * Describes one footer menu entry: its text, two icon names, a selected flag and the class name of
 * its page. The page object is resolved from that name only when getPageDataMakerInstance is
 * called.
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.base.PageDataMaker;

/**
 * A footer menu entry: its icons are drawable names, pageDataMaker the class name of its page.
 */
public class FooterMenuBean extends BaseBean {
    private String text;
    private String selIcon;
    private String unSelIcon;
    private boolean select;
    /**
     * Holds a class name as text; it is turned into an object only by getPageDataMakerInstance.
     */
    private String pageDataMaker;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSelIcon() {
        return selIcon;
    }

    public void setSelIcon(String selIcon) {
        this.selIcon = selIcon;
    }

    public String getUnSelIcon() {
        return unSelIcon;
    }

    public void setUnSelIcon(String unSelIcon) {
        this.unSelIcon = unSelIcon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPageDataMaker() {
        return pageDataMaker;
    }

    public void setPageDataMaker(String pageDataMaker) {
        this.pageDataMaker = pageDataMaker;
    }

    /**
     * Looks the name up through PageDataMaker.getPageDataMaker on every call, so nothing is cached
     * here. What comes back for a null or unknown name is decided by that lookup.
     */
    public PageDataMaker getPageDataMakerInstance() {
        return PageDataMaker.getPageDataMaker(pageDataMaker);
    }
}
