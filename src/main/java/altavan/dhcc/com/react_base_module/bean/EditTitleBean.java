/*
 * Carries only a section's title text; the bean keeps no state for the button.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A section title with a button.
 */
public class EditTitleBean extends BaseBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
