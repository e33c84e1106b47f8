/*
 * Checks that single bean views show their bean's fields and report taps, each built and bound
 * outside any list by the show helper. show gives the bean its query code, signs the view with the
 * current page's fragment, inflates it against a FrameLayout parent, binds the bean, fills the
 * view from it with replaceView and puts the parent on screen. Taps are checked through the events
 * the page records: lastQuery reads the query code of the newest one, and the input test reads a
 * FormEvent from the same list.
 */
package altavan.dhcc.com.beanview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.bean.FooterMenuBean;
import altavan.dhcc.com.beanview.bean.GridBean;
import altavan.dhcc.com.beanview.bean.LoadingBean;
import altavan.dhcc.com.beanview.beanview.DividerBeanView;
import altavan.dhcc.com.beanview.beanview.FooterMenuBeanView;
import altavan.dhcc.com.beanview.beanview.GridBeanView;
import altavan.dhcc.com.beanview.beanview.LoadingBeanView;
import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditInputBean;
import altavan.dhcc.com.react_base_module.bean.EditTitleBean;
import altavan.dhcc.com.react_base_module.bean.EditTopBean;
import altavan.dhcc.com.react_base_module.bean.HeadBean;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;
import altavan.dhcc.com.react_base_module.bean.LinkBtnBean;
import altavan.dhcc.com.react_base_module.bean.LocalListItemBean;
import altavan.dhcc.com.react_base_module.bean.OrgBean;
import altavan.dhcc.com.react_base_module.beanview.EditInputBeanView;
import altavan.dhcc.com.react_base_module.beanview.EditTitleBeanView;
import altavan.dhcc.com.react_base_module.beanview.EditTopBeanView;
import altavan.dhcc.com.react_base_module.beanview.HeadBeanView;
import altavan.dhcc.com.react_base_module.beanview.HomeBtnBeanView;
import altavan.dhcc.com.react_base_module.beanview.LinkBtnBeanView;
import altavan.dhcc.com.react_base_module.beanview.LocalListItemBeanView;
import altavan.dhcc.com.react_base_module.beanview.OrgBeanView;
import altavan.dhcc.com.react_base_module.beanview.SumIconBeanView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeanViewsTest {
    private TestHost host;
    private TestHost.Page page;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
        // The page whose fragment signs every view and whose events list collects what the views
        // report.
        page = host.currentPage();
    }

    /** Builds the view as RecyclerAdapter does, signed by the page's fragment, and binds the bean. */
    private <T extends BeanView> T show(T view, BaseBean bean, String queryCode) {
        // A null query code is passed for views whose taps the test does not check.
        bean.setQueryCode(queryCode);
        // The order is sign, inflate against the parent, bind the bean, then fill the inflated
        // view from it; the view joins the parent only after it has been filled.
        view.setSignObj(page.getFragment());
        FrameLayout parent = new FrameLayout(host);
        view.initialBeanView(parent);
        view.setBean(bean);
        view.replaceView(view.getView());
        parent.addView(view.getView());
        host.setContentView(parent);
        ShadowLooper.idleMainLooper();
        return view;
    }

    private String lastQuery() {
        // Assumes the newest event is a QueryCodeEvent; an empty list or another event type makes
        // this throw instead of returning.
        return ((QueryCodeEvent) page.events.get(page.events.size() - 1)).getQueryCode();
    }

    private static <V extends View> V find(BeanView view, int id) {
        // The return type is inferred from the caller, so a wrong type fails only where the result
        // is used.
        return view.getView().findViewById(id);
    }

    @Test
    public void dividerLoadingAndFooterMenuViews() {
        DividerBean divider = new DividerBean();
        // With the top border off only the top border view is hidden, and the content view's
        // height is set straight from the bean's height.
        divider.setShowTopBorder(false);
        divider.setHeight(30);
        DividerBeanView dividerView = show(new DividerBeanView(), divider, null);
        assertEquals(View.GONE, find(dividerView, R.id.top_border_view).getVisibility());
        assertEquals(View.VISIBLE, find(dividerView, R.id.bottom_border_view).getVisibility());
        assertEquals(divider.getHeight(), find(dividerView, R.id.content_view).getLayoutParams().height);

        // A one-element array lets the anonymous listener count taps, since locals it captures
        // must be effectively final.
        final int[] taps = new int[1];
        LoadingBean loading = new LoadingBean();
        loading.setMsg("网络错误");
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taps[0]++;
            }
        });
        LoadingBeanView loadingView = show(new LoadingBeanView(), loading, null);
        assertEquals("网络错误", ((TextView) find(loadingView, R.id.msg_view)).getText().toString());
        // A tap on the loading view's root reaches the bean's listener exactly once.
        loadingView.getView().performClick();
        assertEquals(1, taps[0]);

        FooterMenuBean menu = new FooterMenuBean();
        menu.setText("首页");
        menu.setSelIcon("link_pre");
        menu.setUnSelIcon("link");
        // A selected entry shows the theme colour and its selected icon, which the view finds by
        // drawable name, so "link_pre" resolves to R.drawable.link_pre.
        menu.setSelect(true);
        FooterMenuBeanView menuView = show(new FooterMenuBeanView(), menu, "homeTab");
        assertEquals(host.getResources().getColor(R.color.main_theme_color),
                ((TextView) find(menuView, R.id.id_menu_text)).getCurrentTextColor());
        assertEquals(R.drawable.link_pre, shadowOf(((ImageView) find(menuView, R.id.id_menu_img)).getDrawable()).getCreatedFromResId());
        menuView.getView().performClick();
        // The tap reports the query code given to show.
        assertEquals("homeTab", lastQuery());
    }

    @Test
    public void gridViewNestsItsBeansInColumns() {
        EditBean entry = new EditBean();
        entry.setName("Demo");
        entry.setmIcon("link");
        entry.setQueryCode("iconClick");
        GridBean grid = new GridBean();
        grid.setGridSize(3);
        EditBean plus = new EditBean();
        plus.setmIcon("link_pre");
        // Two entries in a grid of size 3 give two cells; only the first has a name and its own
        // query code.
        grid.setList(Arrays.asList(entry, plus));
        // The grid bean carries its own binding resources, from which its nested cells get their
        // views.
        grid.setViewbinds(com.fenrivan.framework.R.raw.view, com.fenrivan.framework.R.raw.view_client);
        GridBeanView gridView = show(new GridBeanView(), grid, null);
        // The grid view's root is itself a RecyclerView whose children are the cells.
        RecyclerView cells = (RecyclerView) gridView.getView();
        assertEquals(2, cells.getChildCount());
        assertEquals("Demo", ((TextView) cells.getChildAt(0).findViewById(R.id.text)).getText().toString());
        cells.getChildAt(0).performClick();
        // The cell's tap reports the entry's own query code, the grid's being null, and passes the
        // entry bean itself as the event's parameter; it is event 0, the first this test raised.
        assertEquals("iconClick", lastQuery());
        assertSame(entry, ((QueryCodeEvent) page.events.get(0)).getParam());
    }

    @Test
    public void baseModuleViewsShowTheirBeanAndReportTaps() {
        EditTopBean top = new EditTopBean();
        top.setTitle("Demo");
        top.setImgUrl("top_img");
        top.setDelete(true);
        top.setDeleteQueryCode("deleteClick");
        EditTopBeanView topView = show(new EditTopBeanView(), top, null);
        // The title changes after binding and the view shows the new text with no further
        // replaceView call, so this bean's setter reaches the bound view.
        top.setTitle("Other");
        assertEquals("Other", ((TextView) find(topView, R.id.top_title)).getText().toString());
        // The delete icon reports the bean's delete query code, not its ordinary one, which is
        // null here.
        find(topView, R.id.img_delete).performClick();
        assertEquals("deleteClick", lastQuery());

        LocalListItemBean item = new LocalListItemBean();
        item.setContent("127.0.0.1");
        LocalListItemBeanView itemView = show(new LocalListItemBeanView(), item, null);
        // The list item's content follows the bean the same way; with no title set, the title view
        // is hidden.
        item.setContent("10.0.2.2");
        assertEquals("10.0.2.2", ((TextView) find(itemView, R.id.content)).getText().toString());
        assertEquals(View.GONE, find(itemView, R.id.title).getVisibility());

        LinkBtnBean link = new LinkBtnBean();
        link.setDisable(true);
        LinkBtnBeanView linkView = show(new LinkBtnBeanView(), link, "linkClick");
        // A disabled link shows the plain link icon, and its tap is still reported.
        assertEquals(R.drawable.link, shadowOf(((ImageView) find(linkView, R.id.img)).getDrawable()).getCreatedFromResId());
        find(linkView, R.id.img).performClick();
        assertEquals("linkClick", lastQuery());

        HomeBtnBean home = new HomeBtnBean();
        home.setText("连接");
        HomeBtnBeanView homeView = show(new HomeBtnBeanView(), home, "callClick");
        assertEquals("连接", ((Button) find(homeView, R.id.btn)).getText().toString());
        find(homeView, R.id.btn).performClick();
        assertEquals("callClick", lastQuery());

        EditTitleBean title = new EditTitleBean();
        title.setTitle("新增");
        EditTitleBeanView titleView = show(new EditTitleBeanView(), title, "saveClick");
        assertEquals("新增", ((TextView) find(titleView, R.id.title)).getText().toString());
        find(titleView, R.id.btn).performClick();
        assertEquals("saveClick", lastQuery());

        OrgBean org = new OrgBean();
        org.setText("保存");
        org.setDisable(true);
        OrgBeanView orgView = show(new OrgBeanView(), org, "orgClick");
        assertFalse(find(orgView, R.id.id_button).isEnabled());
        // Unlike the title and content above, the enabled state is applied by calling replaceView
        // again before the tap.
        org.setDisable(false);
        orgView.replaceView(orgView.getView());
        find(orgView, R.id.id_button).performClick();
        assertEquals("orgClick", lastQuery());

        EditBean entry = new EditBean();
        entry.setName("Demo");
        entry.setmIcon("link");
        // SumIconBeanView binds the same EditBean type as the grid cells, showing the name and
        // reporting taps on id_clickable.
        SumIconBeanView iconView = show(new SumIconBeanView(), entry, "iconClick");
        assertEquals("Demo", ((TextView) find(iconView, R.id.text)).getText().toString());
        find(iconView, R.id.id_clickable).performClick();
        assertEquals("iconClick", lastQuery());

        // Only checks that a head view binds an empty HeadBean without throwing.
        show(new HeadBeanView(), new HeadBean(), null);

        EditInputBean input = new EditInputBean();
        input.setKey("host");
        input.setHint("地址");
        EditInputBeanView inputView = show(new EditInputBeanView(), input, null);
        EditText text = find(inputView, R.id.inputText);
        assertEquals("地址", text.getHint().toString());
        // Typing raises a FormEvent carrying the bean's key and the typed text, and also stores
        // the text as the bean's value.
        text.setText("127.0.0.1");
        FormEvent typed = (FormEvent) page.events.get(page.events.size() - 1);
        assertEquals("host", typed.getKey());
        assertEquals("127.0.0.1", typed.getValue());
        assertEquals("127.0.0.1", input.getValue());
    }
}
