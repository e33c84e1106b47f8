/*
 * Backs a ViewPager in which each page is a bean view built from one item of the bean list.
 * instantiateItem gets a view from BeanViewHelper, then initialises and binds it, adds it to the
 * container and returns the BeanView as the page key. isViewFromObject and destroyItem then find
 * the page view through that key. beanViewHelper must be set before any page is created.
 */
package altavan.dhcc.com.beanview.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.framework.beanview.BeanView;

import java.util.ArrayList;
import java.util.List;

public class ViewPageBeanAdapter extends PagerAdapter {
    private BeanViewHelper beanViewHelper;
    private List<? extends Object> beans;
    private Object signObj;

    public ViewPageBeanAdapter(Object signObj) {
        this.signObj = signObj;
        beans=new ArrayList<>();
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    public BeanViewHelper getBeanViewHelper() {
        return beanViewHelper;
    }

    public void setBeanViewHelper(BeanViewHelper beanViewHelper) {
        this.beanViewHelper = beanViewHelper;
    }

    public List<? extends Object> getBeans() {
        return beans;
    }

    public void setBeans(List<? extends Object> beans) {
        // Only the list reference is kept and nothing is notified here, so the pager sees the new
        // data only after a PagerAdapter notification.
        this.beans = beans;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the BeanView, so a page matches when the key's
        // view is this exact view.
        return ((BeanView) o).getView() == view;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object bean=beans.get(position);
        BeanView beanView=beanViewHelper.getBeanViewByBean(bean);
        // The order matches RecyclerAdapter: sign object and initialisation first, then binding,
        // so replaceView finds both the inflated views and the bean.
        beanView.setSignObj(signObj);
        beanView.initialBeanView(container);
        beanView.setBean(bean);
        beanView.replaceView(beanView.getView());
        container.addView(beanView.getView());
        return beanView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((BeanView) object).getView());
    }
}
