/*
 * Shows one EditBean as read-only rows: its name as the page title, then five titled rows of its
 * fields. onCreate sets nothing and getPageData reads the bean directly, so setEditBean must come
 * first; after a restore, ListPageMaker refills the bean from the parcel.
 */
package com.valmelin.graincircle.page;

import com.fenrivan.framework.iface.IDataTrans;

import java.util.List;

import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.LocalListItemBean;

/**
 * The page of one saved entry: its name and each of its settings under a title. Back returns to
 * the list.
 */
public class HomePageMaker extends ListPageMaker {
    /**
     * Returns this so the call can be chained onto construction.
     */
    public HomePageMaker setEditBean(EditBean editBean) {
        this.editBean = editBean;
        return this;
    }

    @Override
    public void onCreate() {
    }

    private static LocalListItemBean item(String title, String content) {
        LocalListItemBean bean = new LocalListItemBean();
        bean.setTitle(title);
        bean.setTitleDisplay(true);
        bean.setContent(content);
        return bean;
    }

    @Override
    public void getPageData(IDataTrans d) {
        List<Object> list = headed(editBean.getName());
        list.add(item("模块名", editBean.geteName()));
        list.add(item("地址", editBean.getHost()));
        list.add(item("端口", editBean.getPort()));
        list.add(item("入口文件", editBean.getFile()));
        list.add(item("接口地址", editBean.getDescribe()));
        d.setPageData(list);
    }
}
