/*
 * Provides a DhccActivity for the framework tests whose pages each show one line of text. The
 * first page shows "first". Page holds that text, the last result and any query or form events it
 * receives, and lazily creates one Frag that renders the text as a TextView. currentPage and
 * stackSize expose the base activity's page wrapper and page stack. The crash handle keeps the
 * last logged error in a static field that the helper tests read.
 */
package com.fenrivan.framework.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.IDataTrans;
import com.fenrivan.framework.iface.IPageManager;
import com.fenrivan.framework.iface.IToolBarManager;

import java.util.ArrayList;
import java.util.List;

/** A DhccActivity whose pages show one text each, as an app built on the framework would. */
public class TestHost extends DhccActivity {
    /**
     * Static so a test can read what any CrashHandle from this class logged; the tests reset it to
     * null before use.
     */
    public static String lastError;

    @Override
    public PageDataMaker getFirstPageMaker() {
        return new Page().setText("first");
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
    }

    @Override
    public CrashHandle getCrashHandle() {
        return new CrashHandle() {
            @Override
            protected void logError(String error) {
                lastError = error;
            }
        };
    }

    /**
     * Empty; the restore test shows the page stack still comes back, through each Page's parcel
     * methods.
     */
    @Override
    public void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveState(Bundle out) {
    }

    public Page currentPage() {
        // Casts the shown page's maker to Page, which holds only while every page in use is a
        // Page.
        return (Page) currentPageMakerWrapper.getParcelable();
    }

    public int stackSize() {
        // Counts only the pages beneath the current one: 0 on the first page, 1 after one jump.
        return pageDataMakerStack.size();
    }

    public static class Page extends PageDataMaker {
        public String text;
        public Bundle result;
        /**
         * Request code received in onResult, which the tests match against the id jumpToActivity
         * returned.
         */
        public long resultId;
        /**
         * Query and form events in arrival order.
         */
        public final List<Object> events = new ArrayList<>();
        private Frag fragment;

        public Page setText(String text) {
            this.text = text;
            return this;
        }

        public IPageManager pages() {
            return pageManager;
        }

        public IToolBarManager toolBar() {
            return toolBarManager;
        }

        public Bundle extras() {
            return extras;
        }

        @Override
        public void getPageData(IDataTrans iDataTrans) {
        }

        @Override
        public void getMoreData(IDataTrans iDataTrans) {
        }

        @Override
        public void onCreate() {
        }

        @Override
        public int[] getViewBeanBinder() {
            return new int[0];
        }

        @Override
        public BaseFragment getFragment() {
            // Created once and bound to this page, so every later call returns the same Frag.
            if (fragment == null) {
                fragment = (Frag) new Frag().setPageDataMaker(this);
            }
            return fragment;
        }

        @Override
        public void onToolBarSetter() {
        }

        @Override
        public void onResult(Bundle result, long reqCode) {
            this.result = result;
            this.resultId = reqCode;
        }

        @Override
        protected void onQueryCodeEvent(QueryCodeEvent event) {
            events.add(event);
        }

        @Override
        protected void onFormEvent(FormEvent event) {
            events.add(event);
        }

        @Override
        public void readFromParcel(Parcel parcel, ClassLoader classLoader) {
            // Reads only the text, matching what writeToParcel wrote; result, events and the
            // fragment are not carried across.
            text = parcel.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(text);
        }
    }

    public static class Frag extends BaseFragment {
        @Override
        protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(inflater.getContext());
            // The cast holds because getFragment binds each Frag to a Page.
            textView.setText(((Page) pageDataMaker).text);
            return textView;
        }

        public ViewGroup content() {
            // Gives tests the content container whose top padding follows the toolbar settings.
            return contentView;
        }

        @Override
        public void setPageData(Object data) {
        }

        @Override
        public void setPageData(List<? extends Object> list) {
        }

        @Override
        public void setMorePageData(List<? extends Object> list) {
        }

        @Override
        public void replaceData(List<? extends Object> list, int start) {
        }

        @Override
        public void replaceData(List<? extends Object> list, int start, int end) {
        }

        @Override
        public void setMoreData(Object data) {
        }
    }
}
