/*
 * Abstract base for objects that supply a page's data, view binder ids, toolbar setup and
 * fragment; subclasses implement those hooks, and callers wire in managers through chained
 * setters. Reflective factories create instances by class name, and one overload passes extras to
 * the constructor through a static field. An inner listener is registered on the bus in onResume
 * and unregistered in onDestroy. While registered it forwards a QueryCodeEvent or FormEvent when
 * the event's form name equals getFormName or its sign object equals getFragment; an event
 * matching both ways calls the handler twice.
 */
package com.fenrivan.framework.base;

import android.os.Bundle;
import android.os.Parcel;

import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.framework.iface.IFooterBarManager;
import com.fenrivan.framework.iface.IPageManager;
import com.fenrivan.framework.iface.IToolBarManager;
import com.fenrivan.framework.iface.MParcelable;
import com.squareup.otto.Subscribe;

public abstract class PageDataMaker implements MParcelable {

    /**
     * Non-null only while getPageDataMaker(String, Bundle) is constructing an instance; the
     * constructor reads it to fill extras.
     */
    private static Bundle bundle;

    protected IFooterBarManager footerBarManager;
    protected IPageManager pageManager;
    private EventListener eventListener = new EventListener();

    protected IToolBarManager toolBarManager;
    protected Bundle extras;
    protected boolean fromReadCache;

    private class EventListener {
        @Subscribe
        public void queryCodeEvent(QueryCodeEvent event) {
            if (event.getFormName() != null && event.getFormName().equals(getFormName())) {
                onQueryCodeEvent(event);
            }

            if (event.getSignObj() != null && event.getSignObj().equals(getFragment())) {
                onQueryCodeEvent(event);
            }
        }


        @Subscribe
        public void formEvent(FormEvent event) {
            if (event.getFormName() != null && event.getFormName().equals(getFormName())) {
                onFormEvent(event);
            }
            if (event.getSignObj() != null && event.getSignObj().equals(getFragment())) {
                onFormEvent(event);
            }
        }

    }

    public abstract void getPageData(IDataTrans iDataTrans);

    public PageDataMaker setFooterBarManager(IFooterBarManager footerBarManager) {
        this.footerBarManager = footerBarManager;
        return this;
    }

    public PageDataMaker setPageManager(IPageManager pageManager) {
        this.pageManager = pageManager;
        return this;
    }


    public PageDataMaker setToolBarManager(IToolBarManager toolBarManager) {
        this.toolBarManager = toolBarManager;
        return this;
    }

    /**
     * 指定表单名称
     *
     * @return
     */
    protected String getFormName() {
        // Defaults to the fully qualified class name, so every instance of one subclass answers to
        // the same form events unless a subclass overrides this.
        return getClass().getName();
    }

    public PageDataMaker() {
        // extras is set before onCreate so onCreate can read it; onCreate runs from this
        // superclass constructor, before the subclass's own field initializers.
        extras = bundle == null ? new Bundle() : bundle;
        onCreate();
    }

    public PageDataMaker setExtras(Bundle bundle) {
        this.extras = bundle;
        return this;
    }

    public abstract void getMoreData(IDataTrans iDataTrans);

    public abstract void onCreate();

    public abstract int[] getViewBeanBinder();

    public abstract BaseFragment getFragment();

    @Override
    public void onDestroy() {
        // The listener is unregistered before being dropped so the bus holds no reference to it.
        BusProvider.unregister(eventListener);
        eventListener = null;
        toolBarManager = null;
        footerBarManager = null;
        pageManager = null;
        extras = null;

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Registration happens on every resume, so events reach this object only between onResume
        // and onDestroy.
        BusProvider.register(eventListener);
    }


    public int onGoBack() {
        return 0;
    }

    public abstract void onToolBarSetter();

    public void onResult(Bundle result, long reqCode) {

    }

    protected void onQueryCodeEvent(QueryCodeEvent event) {

    }

    protected void onFormEvent(FormEvent event) {

    }

    public void onShow() {

        BaseFragment fragment = getFragment();
        if (fragment == null) {
            // getFragment must never return null here; the failure names the subclass.
            throw new RuntimeException(getClass().getName() + " the method getFragment must not return null");
        }
        fragment.onShow();
    }


    public void onHide() {
        getFragment().onHide();
    }

    /**
     * Creates a new instance of the given class through its no-arg constructor and returns null if
     * that is not accessible or cannot be instantiated.
     */
    public <T extends PageDataMaker> T getPageDataMaker(Class<T> clas) {
        try {
            return clas.newInstance();
        } catch (IllegalAccessException e) {
            StackHelper.printStack(e);
        } catch (InstantiationException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // The flag is set before the two-argument read so subclass code can tell it is being
        // restored from a parcel.
        fromReadCache = true;
        readFromParcel(parcel, getClass().getClassLoader());
    }

    /**
     * Without a bundle the static field is normally null, so the new instance starts with an empty
     * Bundle as extras.
     */
    public static PageDataMaker getPageDataMaker(String clas) {
        try {
            return (PageDataMaker) Class.forName(clas).newInstance();
        } catch (IllegalAccessException e) {
            StackHelper.printStack(e);
        } catch (InstantiationException e) {
            StackHelper.printStack(e);
        } catch (ClassNotFoundException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    public static PageDataMaker getPageDataMaker(String clas, Bundle bundle) {
        try {
            // Set just before construction and cleared on both the success and failure paths, so
            // later constructions do not inherit these extras.
            PageDataMaker.bundle = bundle;
            PageDataMaker pageDataMaker = (PageDataMaker) Class.forName(clas).newInstance();
            PageDataMaker.bundle = null;
            return pageDataMaker;
        } catch (Exception e) {
            PageDataMaker.bundle = null;
            StackHelper.printStack(e);
        }
        return null;
    }
}
