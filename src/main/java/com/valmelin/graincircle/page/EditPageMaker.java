/*
 * Builds a form from a fresh EditBean. getPageData lays out a header, six text inputs filled from
 * the bean and a save button. onFormEvent copies each edited value back into the bean by its key.
 * On "saveClick", onQueryCodeEvent stamps the bean, appends it to the cached list, sends an empty
 * result and closes the activity.
 */
package com.valmelin.graincircle.page;

import android.os.Bundle;

import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.iface.IDataTrans;

import java.util.List;

import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditInputBean;
import altavan.dhcc.com.react_base_module.bean.OrgBean;

/**
 * The form for a new debug-server entry. Saving appends it to the "appLists" cache and returns to
 * the list.
 */
public class EditPageMaker extends ListPageMaker {
    @Override
    public void onCreate() {
        editBean = new EditBean();
    }

    private static EditInputBean input(String key, String hint, String value) {
        EditInputBean bean = new EditInputBean();
        bean.setKey(key);
        bean.setHint(hint);
        bean.setValue(value);
        return bean;
    }

    @Override
    public void getPageData(IDataTrans d) {
        // Each input's key must match a case in onFormEvent, so a new field needs an entry in both
        // places.
        List<Object> list = headed("新增连接");
        list.add(input("name", "名称", editBean.getName()));
        list.add(input("eName", "模块名", editBean.geteName()));
        list.add(input("host", "地址", editBean.getHost()));
        list.add(input("port", "端口", editBean.getPort()));
        list.add(input("file", "入口文件", editBean.getFile()));
        list.add(input("describe", "接口地址", editBean.getDescribe()));
        OrgBean save = new OrgBean();
        save.setText("保存");
        save.setQueryCode("saveClick");
        list.add(save);
        d.setPageData(list);
    }

    @Override
    protected void onFormEvent(FormEvent event) {
        String value = event.getStringValue();
        // A key with no matching case leaves the bean unchanged.
        switch (event.getKey()) {
            case "name":
                editBean.setName(value);
                break;
            case "eName":
                editBean.seteName(value);
                break;
            case "host":
                editBean.setHost(value);
                break;
            case "port":
                editBean.setPort(value);
                break;
            case "file":
                editBean.setFile(value);
                break;
            case "describe":
                editBean.setDescribe(value);
                break;
        }
    }

    @Override
    protected void onQueryCodeEvent(QueryCodeEvent event) {
        if ("saveClick".equals(event.getQueryCode())) {
            // These are set just before storing, so every saved entry carries the same icon name
            // and query code.
            editBean.setmIcon("icon_app");
            editBean.setQueryCode("iconClick");
            // The whole cached list is read, extended and written back, with no check for
            // duplicates, so saving the same data twice stores two entries.
            List<EditBean> list = CacheProvider.getObjects("appLists", EditBean.class);
            list.add(editBean);
            CacheProvider.setObjects("appLists", list);
            // An empty Bundle goes back as the result, then the activity finishes; leaving without
            // saving skips both.
            pageManager.sendResult(new Bundle());
            pageManager.finishActivity();
        }
    }
}
