/*
 * Exercises the bean-driven list widgets under Robolectric: each test puts adapters or a fragment
 * into a fresh TestHost activity, feeds them beans, lets the main looper run so rows get laid out,
 * and then reads back what the rows show. Button texts are gathered by a depth-first walk of the
 * view tree, and other rows are checked by view id or type. The adapters and pagers get their
 * bean-to-view lookup from a BeanViewHelper built from the framework's view and view_client raw
 * resources.
 */
package altavan.dhcc.com.beanview;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.iface.IDataTrans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import altavan.dhcc.com.beanview.adpater.FooterRecyclerAdapter;
import altavan.dhcc.com.beanview.adpater.RecyclerAdapter;
import altavan.dhcc.com.beanview.adpater.ViewPageBeanAdapter;
import altavan.dhcc.com.beanview.adpater.ViewPagerAdapter;
import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.bean.FooterMenuBean;
import altavan.dhcc.com.beanview.bean.LoadingBean;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;
import altavan.dhcc.com.react_base_module.bean.HeadBean;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;
import altavan.dhcc.com.react_base_module.beanview.HeadBeanView;
import altavan.dhcc.com.react_base_module.fragment.AwRecycleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeanListsTest {
    private TestHost host;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it can take content
        // views at once; JUnit builds a new test instance per test, so each test gets its own
        // host.
        host = Robolectric.buildActivity(TestHost.class).setup().get();
    }

    /** A button bean's view, built and bound as the lists do. */
    public static BeanView buttonView(android.content.Context context, String text) {
        // The raw Class cast lets the HomeBtnBeanView class literal through getBeanView's generic
        // parameter; a throwaway FrameLayout serves as the parent.
        return BeanViewHelper.getBeanView(button(text), (Class) altavan.dhcc.com.react_base_module.beanview.HomeBtnBeanView.class,
                new FrameLayout(context));
    }

    public static HomeBtnBean button(String text) {
        HomeBtnBean bean = new HomeBtnBean();
        bean.setText(text);
        return bean;
    }

    static BeanViewHelper binders() {
        // Binding tables are read from the view and view_client raw resources in that order; the
        // adapters and pagers below receive this helper for resolving each bean's view.
        return BeanViewHelper.fromRaw(null, com.fenrivan.framework.R.raw.view, com.fenrivan.framework.R.raw.view_client);
    }

    /**
     * The fixed 800 by 4000 size leaves room to lay out every row of these small data sets, and
     * idling the main looper runs the pending layout pass so the list has children when the caller
     * inspects it.
     */
    private RecyclerView shown(RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(host);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(adapter);
        host.setContentView(recyclerView, new ViewGroup.LayoutParams(800, 4000));
        ShadowLooper.idleMainLooper();
        return recyclerView;
    }

    /**
     * Walks depth-first in child order, so texts come back in row order for a vertical list; views
     * that are neither Buttons nor ViewGroups add nothing.
     */
    private static List<String> buttons(View root) {
        List<String> texts = new ArrayList<>();
        if (root instanceof Button) {
            texts.add(((Button) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(buttons(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void recyclerAdapterBindsBeansAndEditsItsRows() {
        // Collects "+start,count " for every range insert the adapter reports, so the position and
        // order of insert notifications can be compared as one string.
        final StringBuilder notified = new StringBuilder();
        RecyclerAdapter adapter = new RecyclerAdapter(null, binders());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.append("+").append(positionStart).append(',').append(itemCount).append(' ');
            }
        });
        RecyclerView list = shown(adapter);
        HeadBean head = new HeadBean();
        // The head bean names its view class itself, by full class name, instead of relying on the
        // binding resources.
        head.setBeanView(HeadBeanView.class.getName());
        adapter.replaceData(Arrays.asList(button("a"), head, new DividerBean()));
        ShadowLooper.idleMainLooper();
        // Only the first row holds a Button; the head row and the divider add no text.
        assertEquals(Arrays.asList("a"), buttons(list));
        // Child 1 is the head row, whose view is an ImageView.
        assertTrue(list.getChildAt(1) instanceof android.widget.ImageView);

        adapter.appendData(Arrays.asList(button("b"), button("c")));
        // Only the append shows up: the earlier replaceData reported no range insert, and
        // appending two rows after the three existing ones gives start 3, count 2.
        assertEquals("+3,2 ", notified.toString());
        // Worked trace from [a, head, divider, b, c]: replacing from position 3 drops everything
        // from there on and puts x in, giving [a, head, divider, x]; replacing one row at 0 with y
        // gives [y, head, divider, x]; deleting one row at 1 removes the head, leaving [y,
        // divider, x], which matches the three items and the two button texts asserted below.
        adapter.replaceData(Collections.singletonList(button("x")), 3);
        adapter.replaceData(Collections.singletonList(button("y")), 0, 1);
        adapter.deleteData(1, 1);
        ShadowLooper.idleMainLooper();
        // An explicit measure and layout at the list's full size makes it rebind its children to
        // the edited data before the texts are collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        assertEquals(Arrays.asList("y", "x"), buttons(list));
        assertEquals(3, adapter.getItemCount());

        DividerBean half = new DividerBean();
        half.setSpanSize(2);
        // replaceData takes any object: the divider asks for span 2, and the plain string, which
        // is no bean, answers span 4.
        adapter.replaceData(Arrays.asList(half, "not a bean"));
        assertEquals(2, adapter.getSpanSize(0));
        assertEquals(4, adapter.getSpanSize(1));
    }

    @Test
    public void footerAdapterShowsHidesAndReplacesItsFooter() {
        LoadingBean loading = new LoadingBean();
        loading.setMsg("加载中");
        // The loading bean goes in as the footer, and the helper is set after construction rather
        // than through the constructor.
        FooterRecyclerAdapter adapter = new FooterRecyclerAdapter(loading, null);
        adapter.setBeanViewHelper(binders());
        RecyclerView list = shown(adapter);
        adapter.replaceData(Collections.singletonList(button("a")));
        ShadowLooper.idleMainLooper();
        // One data row plus the footer row.
        assertEquals(2, list.getChildCount());
        assertEquals("加载中", ((TextView) list.getChildAt(1).findViewById(R.id.msg_view)).getText().toString());

        LoadingBean done = new LoadingBean();
        done.setMsg("没有更多了");
        // The new footer bean takes the old one's place as row 1 instead of adding a row.
        adapter.replaceTheFooterBean(done);
        ShadowLooper.idleMainLooper();
        assertEquals("没有更多了", ((TextView) list.getChildAt(1).findViewById(R.id.msg_view)).getText().toString());
        adapter.setShowFooterBean(false);
        ShadowLooper.idleMainLooper();
        // Hiding the footer leaves only the data row in the count.
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void pagerAdaptersMakeOnePagePerBeanAndPerMenuEntry() {
        ViewPager pager = new ViewPager(host);
        ViewPageBeanAdapter beans = new ViewPageBeanAdapter(null);
        beans.setBeanViewHelper(binders());
        // One page per bean, in list order.
        beans.setBeans(Arrays.asList(button("p1"), button("p2")));
        pager.setAdapter(beans);
        host.setContentView(pager);
        ShadowLooper.idleMainLooper();
        assertEquals(2, beans.getCount());
        // Both pages exist at once, so the walk finds p1 and p2 in page order.
        assertEquals(Arrays.asList("p1", "p2"), buttons(pager));

        FooterMenuBean menu = new FooterMenuBean();
        menu.setPageDataMaker(TestHost.Page.class.getName());
        // The same menu bean listed twice still yields two pages.
        ViewPagerAdapter pages = new ViewPagerAdapter(host.getSupportFragmentManager(), Arrays.asList(menu, menu));
        assertEquals(2, pages.getCount());
        // The menu names TestHost.Page as its page data maker, and the pager's item comes back as
        // a TestHost.Frag.
        assertTrue(pages.getItem(1) instanceof TestHost.Frag);
    }

    /** A page whose list answers as a server page would: nothing first, then the rows given. */
    public static class ListPage extends TestHost.Page {
        /**
         * Counts data requests; the page never answers them, so the fragment stays in whatever
         * state the test last set.
         */
        public int asked;
        private AwRecycleFragment fragment;

        @Override
        public void getPageData(IDataTrans iDataTrans) {
            asked++;
        }

        @Override
        public int[] getViewBeanBinder() {
            return new int[]{com.fenrivan.framework.R.raw.view, com.fenrivan.framework.R.raw.view_client};
        }

        @Override
        public BaseFragment getFragment() {
            // Created once and kept, so the test and the page work on the same fragment instance.
            if (fragment == null) {
                fragment = (AwRecycleFragment) new AwRecycleFragment().setPageDataMaker(this);
            }
            return fragment;
        }
    }

    @Test
    public void recycleFragmentShowsLoadingDataErrorSuccessAndBottomView() {
        ListPage page = new ListPage();
        // Jumping to the page shows its fragment, which asks for data once; with no answer the
        // list holds only the loading row.
        host.currentPage().pages().jumpTo(page);
        ShadowLooper.idleMainLooper();
        AwRecycleFragment fragment = (AwRecycleFragment) page.getFragment();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycle_view);
        assertEquals(1, page.asked);
        assertNotNull(list.getChildAt(0).findViewById(R.id.loading_image));

        fragment.setPageData(Arrays.<Object>asList(button("a"), button("b")));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("a", "b"), buttons(list));

        // After a load error the single row is an error row whose tap asks the page for data
        // again, and reload asks once more, taking the count from 1 to 3.
        fragment.setLoadError();
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        assertEquals(2, page.asked);
        fragment.reload();
        assertEquals(3, page.asked);

        // A success row shows the given message, and unlike the error row its tap asks for
        // nothing, so the count stays at 3.
        fragment.setSuccess("提交成功");
        ShadowLooper.idleMainLooper();
        assertEquals("提交成功", ((TextView) list.getChildAt(0).findViewById(R.id.msg_view)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(3, page.asked);

        BeanView bottom = buttonView(host, "底部");
        fragment.setBottomBeanView(bottom);
        // The bottom bean view's own view becomes the first child of the fragment's bottom
        // container.
        assertSame(bottom.getView(), ((ViewGroup) fragment.getView().findViewById(R.id.bottom_container)).getChildAt(0));
    }
}
