package com.valmelin.graincircle.page;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;
import com.valmelin.graincircle.R;

import java.util.ArrayList;
import java.util.List;

import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditTitleBean;
import altavan.dhcc.com.react_base_module.bean.HeadBean;
import altavan.dhcc.com.react_base_module.fragment.AwRecycleFragment;

/**
 * A page of the app's own beans in a list, with no toolbar. The entry that it shows or edits is
 * what it keeps on a restore.
 */
public abstract class ListPageMaker extends PageDataMaker {
    private AwRecycleFragment recyclerFragment;
    protected EditBean editBean;

    @Override
    public void onToolBarSetter() {
        toolBarManager.setVisible(false);
    }

    @Override
    public int[] getViewBeanBinder() {
        return new int[]{R.raw.view, R.raw.view_client};
    }

    @Override
    public BaseFragment getFragment() {
        if (recyclerFragment == null)
            recyclerFragment = (AwRecycleFragment) new AwRecycleFragment().setPageDataMaker(this);
        return recyclerFragment;
    }

    /** The start of a page's beans: the head picture and a title. */
    protected static List<Object> headed(String title) {
        List<Object> list = new ArrayList<>();
        list.add(new HeadBean());
        EditTitleBean titleBean = new EditTitleBean();
        titleBean.setTitle(title);
        list.add(titleBean);
        return list;
    }

    @Override
    public void getMoreData(IDataTrans d) {
    }

    @Override
    public void readFromParcel(Parcel parcel, ClassLoader loader) {
        editBean = JSON.parseObject(parcel.readString(), EditBean.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(editBean));
    }
}
