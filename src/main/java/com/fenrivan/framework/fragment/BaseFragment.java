/*
 * Builds the shared page frame (toolbar container, border line, content area) and lets subclasses
 * supply only the inner content view. A PageDataMaker must be attached before the view is created.
 * It gets this fragment as its toolbar manager, and its toolbar setter runs during view creation.
 * Pause, resume and destroy go first to the registered LifeCycle listeners, then to the
 * PageDataMaker, then out as a FragmentLifeEvent on the bus. After onDestroy, both the listener
 * list and the PageDataMaker are null.
 */
package com.fenrivan.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.framework.R;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.framework.iface.IFooterBarManager;
import com.fenrivan.framework.iface.IToolBarManager;
import com.fenrivan.framework.iface.LifeCycle;
import com.fenrivan.framework.iface.LifeCycleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements IDataTrans, IToolBarManager,LifeCycleManager {

    protected PageDataMaker pageDataMaker;

    protected ViewGroup toolBarContainer;

    protected View toolBarBorderView;

    protected ViewGroup contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化视图，初始化标题栏，并调用onCreateContentView子类特殊实现
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setPageDataMaker must run before the fragment's view is created.
        if (this.pageDataMaker == null) {
            throw new RuntimeException("必须设置pageMaker");
        }

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View rtn = inflater.inflate(R.layout.fragment_main, container, false);

        //设置toolBar
        toolBarContainer = (ViewGroup) rtn.findViewById(R.id.toolbar_child_container);
        toolBarBorderView = rtn.findViewById(R.id.id_toolbar_border);
        // These fields must be set before the toolbar setter runs, because setToolBarView,
        // setBorderShow, setTopOver and setVisible all dereference them.
        this.contentView = (ViewGroup) rtn.findViewById(R.id.id_content);

        //调用标题栏设置函数
        this.pageDataMaker.onToolBarSetter();


        //调用子类的视图创建
        View sub = onCreateContentView(inflater, contentView, savedInstanceState);
        // The subclass gets contentView only as a layout parent. The view it returns is attached
        // here, so it must not already have a parent.
        contentView.addView(sub);

        return rtn;
    }

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Set to null in onDestroy, so registering or unregistering after that throws.
     */
    private List<LifeCycle> lifeCycles =new ArrayList<LifeCycle>();

    @Override
    public LifeCycle registerLifeCycle(LifeCycle lifeCycle) {
        // Null is ignored. Duplicates are kept and each copy gets its own callbacks, while
        // unregister removes only the first match.
        if(lifeCycle==null)return null;
        lifeCycles.add(lifeCycle);
        return lifeCycle;
    }

    @Override
    public void unregisterLifeCycle(LifeCycle lifeCycle) {
        lifeCycles.remove(lifeCycle);
    }

    /**
     * A null argument throws here. The order makes this fragment the toolbar manager before the
     * maker is stored.
     */
    public BaseFragment setPageDataMaker(PageDataMaker pageDataMaker) {
        pageDataMaker.setToolBarManager(this);
        this.pageDataMaker = pageDataMaker;
        return this;
    }

    /**
     * Does nothing until a PageDataMaker is set, so call it after setPageDataMaker.
     */
    public void setFooterBarManager(IFooterBarManager footerBarManager) {
        if (pageDataMaker != null)
            pageDataMaker.setFooterBarManager(footerBarManager);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A copy, because a LifeCycle may unregister itself here (a request that ends on pause).
        for(LifeCycle lifeCycle:new ArrayList<>(lifeCycles)){
            if(lifeCycle!=null){
                lifeCycle.onPause();
            }
        }

        // Runs after the listeners and before the bus event, the same order used on resume and
        // destroy.
        this.pageDataMaker.onPause();
        // 1: pause
        BusProvider.post(new FragmentLifeEvent(1, this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Walks the live list, so a listener must not register or unregister from inside onResume
        // or onDestroy.
        for(LifeCycle lifeCycle:lifeCycles){
            if(lifeCycle!=null){
                lifeCycle.onResume();
            }
        }

        this.pageDataMaker.onResume();
        // 2: resume
        BusProvider.post(new FragmentLifeEvent(2, this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for(LifeCycle lifeCycle:lifeCycles){
            if(lifeCycle!=null){
                lifeCycle.onDestroy();
            }
        }

        lifeCycles.clear();
        lifeCycles=null;

        this.pageDataMaker.onDestroy();
        // 3: destroy
        BusProvider.post(new FragmentLifeEvent(3, this));
        // Cleared last, after the maker's destroy callback and the bus event.
        this.pageDataMaker =null;
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void onHide() {

    }

    public void onShow() {

    }

    @Override
    public ViewGroup getToolBarParent() {
        return toolBarContainer;
    }

    @Override
    public void setBorderShow(boolean isShow) {
        this.toolBarBorderView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setToolBarView(BeanView beanView) {

        // Replaces any earlier toolbar view, and sets this fragment as the bean view's sign
        // object.
        toolBarContainer.removeAllViews();
        beanView.setSignObj(this);
        toolBarContainer.addView(beanView.getView());
    }

    @Override
    public void setTopOver(boolean isOver) {
        // With true, the top padding becomes 0 and the content lies under the toolbar. With false,
        // it is the toolbarHeight dimension, truncated to whole pixels.
        if (isOver)
            contentView.setPadding(contentView.getPaddingLeft(), 0, contentView.getPaddingRight(), contentView.getPaddingBottom());

        else
            contentView.setPadding(contentView.getPaddingLeft(), (int) AttrGet.getDimenRes(R.dimen.toolbarHeight), contentView.getPaddingRight(), contentView.getPaddingBottom());

    }

    @Override
    public void setVisible(boolean isVisible) {
        toolBarContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Hiding also drops the top padding and the border. Showing again leaves both as they
        // were.
        if (!isVisible) {
            setTopOver(true);
            setBorderShow(false);
        }
    }
}
