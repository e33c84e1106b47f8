/*
 * Tests BeanView on a host activity: resource-id injection into annotated fields, routing of query
 * and form events to a page, forced redraws per bean and delivery of fragment lifecycle calls.
 * Plain is the probe. It inflates fragment_main, exposes its protected sign object and posting
 * methods, and appends each callback it receives to calls, so a test can compare the exact order.
 */
package com.fenrivan.framework.activity;

import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.framework.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.iface.LifeCycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BeanViewTest {

    /** A bean view over fragment_main, counting what reaches it. */
    public static class Plain extends BeanView<BaseBean> implements LifeCycle {
        /**
         * Filled by initialBeanView with the view of this id from the inflated layout; the private
         * toolbar field below is filled the same way.
         */
        @AutoResId("id_toolbar_border")
        public View border;
        @AutoResId("toolbar_child_container")
        private ViewGroup toolbar;
        /**
         * Space-separated log of callbacks in arrival order, e.g. "pause resume ".
         */
        public String calls = "";

        public Object sign() {
            return lifeSignObject;
        }

        @Override
        protected void onAfterInitial() {
        }

        @Override
        protected View getBeanView(ViewGroup viewGroup) {
            return AttrGet.inflate(viewGroup, R.layout.fragment_main);
        }

        @Override
        public void replaceView(View oldView) {
            calls += "replace ";
        }

        @Override
        public void onPause() {
            calls += "pause ";
        }

        @Override
        public void onResume() {
            calls += "resume ";
        }

        @Override
        public void onDestroy() {
            // super.onDestroy runs before the log entry, so whatever the base class does on
            // destroy happens first.
            super.onDestroy();
            calls += "destroy ";
        }

        void post(String code, Object param) {
            postQueryCode(code, param);
        }

        void form(String key, Object value) {
            postFormEvent(key, value);
        }
    }

    @Test
    public void autoResIdFieldsAreInjected() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        Plain view = new Plain();
        view.initialBeanView((ViewGroup) host.findViewById(R.id.id_content));
        assertSame(view.getView().findViewById(R.id.id_toolbar_border), view.border);
        assertSame(view.getView().findViewById(R.id.toolbar_child_container), view.toolbar);
    }

    @Test
    public void eventsReachThePageOfTheirFragmentOrForm() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        TestHost.Page page = host.currentPage();
        Plain view = new Plain();
        view.initialBeanView((ViewGroup) host.findViewById(R.id.id_content));

        // Posted before any sign object is set, so it reaches no page: the count of 3 below and
        // the first event being "code" show it was dropped.
        view.post("lost", null);
        view.setSignObj(page.getFragment());
        view.post("code", "param");
        view.form("field", "value");
        // A form event addressed on the bus by the page's class name reaches the page without any
        // bean view.
        BusProvider.post(new FormEvent(TestHost.Page.class.getName(), "byName", 1));

        assertEquals(3, page.events.size());
        QueryCodeEvent query = (QueryCodeEvent) page.events.get(0);
        assertEquals("code", query.getQueryCode());
        assertEquals("param", query.getParam());
        assertEquals("value", ((FormEvent) page.events.get(1)).getValue());
        assertEquals("byName", ((FormEvent) page.events.get(2)).getKey());
    }

    @Test
    public void forceUpdateRedrawsOnlyTheViewsOfThatBean() {
        Robolectric.buildActivity(TestHost.class).setup();
        BaseBean bean = new BaseBean();
        Plain mine = new Plain();
        mine.setBean(bean);
        Plain other = new Plain();
        other.setBean(new BaseBean());
        // Only the view bound to this bean gets replaceView; the view on another BaseBean stays
        // untouched.
        bean.forceUpdate();
        assertEquals("replace ", mine.calls);
        assertEquals("", other.calls);
    }

    @Test
    public void fragmentLifeReachesLifeCyclesAndBeanViews() {
        ActivityController<TestHost> controller = Robolectric.buildActivity(TestHost.class).setup();
        TestHost.Frag frag = (TestHost.Frag) controller.get().currentPage().getFragment();
        Plain registered = new Plain();
        // One view registers with the fragment and the other is only signed with it; both must
        // receive the same calls.
        frag.registerLifeCycle(registered);
        Plain signed = new Plain();
        signed.setSignObj(frag);

        // setup already resumed the activity before either view was attached, so each log starts
        // at the first pause; stop adds no entry because Plain records none.
        controller.pause().resume().pause().stop().destroy();
        assertEquals("pause resume pause destroy ", registered.calls);
        assertEquals("pause resume pause destroy ", signed.calls);
    }
}
