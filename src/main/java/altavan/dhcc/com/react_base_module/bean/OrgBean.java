/*
 * Holds a button's text and a disabled flag, both set and read as given.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A button that can be disabled.
 */
public class OrgBean extends BaseBean {
    private String text;
    /**
     * Defaults to false, so a new button starts enabled.
     */
    private boolean disable;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
