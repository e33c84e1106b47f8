/*
 * Holds a bean class name and a view class name; getBeanView instantiates the view class by
 * reflection and turns any failure into an unchecked exception instead of returning null.
 */
package com.fenrivan.framework.beanview;

import com.fenrivan.framework.helper.StackHelper;

public class BeanViewStruct {
    private String bean;
    private String view;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public BeanView getBeanView() {
        try {
            // A null view name makes Class.forName throw, which is caught below.
            return (BeanView)Class.forName(view).newInstance();
        } catch (Exception e) {
            StackHelper.printStack(e);
            // After printing the stack, a null view is reported first, then a null bean, and
            // otherwise the original cause is wrapped; the bean name is checked only on this
            // failure path.
            if (view == null) {
                throw new RuntimeException("view is null");
            }
            if (bean == null) {
                throw new RuntimeException("bean is null");
            }
            throw new RuntimeException(e);
        }
    }


    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }
}
