/*
 * Model for one form item: its form name, id, grid span size (4 unless set), query code and the
 * class name of the BeanView that shows it. forceUpdate posts a BeanUpdateEvent carrying this
 * instance, which makes any BeanView holding this same object rebuild its view.
 */
package com.fenrivan.framework.beanview;

import com.fenrivan.framework.event.BeanUpdateEvent;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.StackHelper;

public class BaseBean {
    private String formName;
    private String id;
    private int spanSize = 4;
    private String queryCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public void forceUpdate(){
        BusProvider.post(new BeanUpdateEvent(this));
    }


    public String getQueryCode() {
        return queryCode;
    }

    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    private String beanView;

    public String getBeanView() {
        return beanView;
    }

    public void setBeanView(String beanView) {
        this.beanView = beanView;
    }

    /**
     * Returns null for a null name and also, after printing the stack, when the class is missing,
     * cannot be instantiated or is not a BeanView.
     */
    public static BeanView getBeanViewInstance(String clas) {
        try {
            if (clas == null) {
                return null;
            }
            return (BeanView) Class.forName(clas).newInstance();
        } catch (Exception e) {
            StackHelper.printStack(e);
        }
        return null;
    }
}
