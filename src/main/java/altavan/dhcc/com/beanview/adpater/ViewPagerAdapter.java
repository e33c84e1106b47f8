/*
 * Supplies one fragment page for each footer menu bean, taking the fragment from that bean's page
 * data maker, and follows the list size for the page count.
 */
package altavan.dhcc.com.beanview.adpater;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import altavan.dhcc.com.beanview.bean.FooterMenuBean;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fragmentManager;
    private List<FooterMenuBean> footerMenuBeens;

    public ViewPagerAdapter(FragmentManager manager, List<FooterMenuBean> footerMenuBeens) {
        super(manager);
        fragmentManager = manager;
        this.footerMenuBeens=footerMenuBeens;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, so a
        // page's fragment is created once and then reused.
        return footerMenuBeens.get(position).getPageDataMakerInstance().getFragment();
    }

    @Override
    public int getCount() {
        return footerMenuBeens.size();
    }
}
