package com.fenrivan.framework.event;

/**
 * Asks the views bound to this bean to redraw.
 */
public class BeanUpdateEvent {
    private Object bean;

    public BeanUpdateEvent(Object bean) {
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}
