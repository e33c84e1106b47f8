/*
 * Controls a page's tool bar: its parent view group, the BeanView it shows, the border, visibility
 * and a top-over flag.
 */
package com.fenrivan.framework.iface;

import android.view.ViewGroup;

import com.fenrivan.framework.beanview.BeanView;

public interface IToolBarManager {
    ViewGroup getToolBarParent();

    void setBorderShow(boolean isShow);

    void setToolBarView(BeanView beanView);

    void setTopOver(boolean isOver);

    void setVisible(boolean isVisible);
}
