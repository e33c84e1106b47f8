/*
 * Holds one title/content line of the selected entry, plus a flag for whether the title is shown.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * One line of the selected entry. A content changed while shown redraws the view.
 */
public class LocalListItemBean extends BaseBean {
    private String title;
    private String content;
    /**
     * Set without forceUpdate, so on its own a change here is not pushed to the view.
     */
    private boolean titleDisplay;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        // Only content asks for a redraw; a changed title or titleDisplay appears the next time
        // the view redraws for another reason.
        forceUpdate();
    }

    public boolean isTitleDisplay() {
        return titleDisplay;
    }

    public void setTitleDisplay(boolean titleDisplay) {
        this.titleDisplay = titleDisplay;
    }
}
