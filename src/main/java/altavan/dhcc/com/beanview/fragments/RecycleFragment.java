/*
 * Shows a page of beans in a four-span grid RecyclerView. The page starts as a single loading row
 * that becomes an error row, and a tap on the error row retries. onCreateContentView builds the
 * views and the adapter, then calls getPageData on the inherited pageDataMaker, passing this
 * fragment. The setPageData, replaceData and setMorePageData overrides push results into the
 * adapter. setLoadError and setSuccess swap the list back to the single loading row. A scroll
 * callback and one bottom view can be attached from outside.
 */
package altavan.dhcc.com.beanview.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import altavan.dhcc.com.beanview.adpater.RecyclerAdapter;
import altavan.dhcc.com.beanview.bean.LoadingBean;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.SuperLog;

import java.util.ArrayList;
import java.util.List;

public class RecycleFragment extends BaseFragment implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerAdapter recyclerAdapter;
    protected GridLayoutManager gridLayoutManager;
    protected List<LoadingBean> loadingBeans;
    protected LoadingBean loadingBean;
    protected View baseView;
    protected LinearLayout bottomContainer;
    /**
     * Read only once, in onCreateContentView. setOnScrollListener must therefore be called before
     * the view is created; otherwise no ScrollListener is registered and the callback never fires.
     */
    private OnScrollListener onScrollListener;

    @Override
    public void setPageData(Object pageData) {
    }


    public interface OnScrollListener {
        void onScrollOnBean(Object bean, int position);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        bottomContainer = (LinearLayout) baseView.findViewById(R.id.bottom_container);
        // loadingBean is the first and only item of loadingBeans, so setLoadError and setSuccess
        // change, through loadingBeans.get(0), the same object that onClick checks.
        loadingBean = new LoadingBean();
        loadingBean.setOnClickListener(this);
        loadingBeans = new ArrayList<>();
        loadingBeans.add(loadingBean);
        recyclerAdapter = new RecyclerAdapter(this);
        recyclerAdapter.replaceData(loadingBeans);
        // The grid is four spans wide, and the lookup lets the adapter choose how many spans each
        // row takes: a returned 4 is a full-width row and 1 is a quarter cell.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return recyclerAdapter.getSpanSize(position);
            }
        });

        recyclerView = (RecyclerView) baseView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        if (onScrollListener != null) {
            recyclerView.addOnScrollListener(new ScrollListener());
        }
        // The bean-to-view helper is installed before getPageData is requested, so any data
        // delivered reaches an adapter that already has its mapping.
        recyclerAdapter.setBeanViewHelper(BeanViewHelper.fromRaw(getContext(), pageDataMaker.getViewBeanBinder()));
        pageDataMaker.getPageData(this);
        return baseView;
    }

    @Override
    public void setPageData(List<? extends Object> pageData) {
        recyclerAdapter.replaceData(pageData);
        // Clearing the error flag once real data arrives means a tap handled by onClick no longer
        // refetches.
        loadingBean.setError(false);
    }

    @Override
    public void replaceData(List<? extends Object> data, int startIndex) {
        recyclerAdapter.replaceData(data, startIndex);
        loadingBean.setError(false);
    }

    @Override
    public void replaceData(List<? extends Object> data, int startIndex, int endIndex) {
        recyclerAdapter.replaceData(data, startIndex, endIndex);
        loadingBean.setError(false);
    }

    @Override
    public void setMoreData(Object more) {
        // Only logs; further pages come through setMorePageData instead.
        SuperLog.e("++++");
    }

    public void setLoadError() {
        // Marks the shared loading bean as failed and makes it the only row, which lets onClick
        // retry.
        loadingBeans.get(0).setError(true);
        recyclerAdapter.replaceData(loadingBeans);
    }

    @Override
    public void setMorePageData(List<? extends Object> pageData) {
        // Appends without touching the error flag, unlike the replace methods.
        recyclerAdapter.appendData(pageData);
    }

    @Override
    public void onClick(View v) {
        // Taps refetch only in the error state; a click on a normal loading row is ignored.
        if (loadingBean.isError()) {
            pageDataMaker.getPageData(this);
        }
    }

    public void reload() {
        // Unlike onClick, refetches whatever the error state is.
        pageDataMaker.getPageData(this);
    }

    /**
     * Like setLoadError, this replaces the shown rows with the single loading bean, here carrying
     * msg and no longer in the error state.
     */
    public void setSuccess(String msg) {
        loadingBeans.get(0).setError(false);
        loadingBeans.get(0).setSuccess(true);
        loadingBeans.get(0).setMsg(msg);
        recyclerAdapter.replaceData(loadingBeans);
    }

    public void setBottomBeanView(BeanView beanView) {
        beanView.setSignObj(this);
        // Clearing first keeps at most one bottom view in the container.
        bottomContainer.removeAllViews();
        bottomContainer.addView(beanView.getView());
    }

    public void removeBottomView() {
        bottomContainer.removeAllViews();
    }


    private class ScrollListener extends RecyclerView.OnScrollListener {
        public int firstVisible = 0;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // laid out. That value is passed on unchanged to getBeanByPosition and to the
            // callback.
            firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
            Object bean = recyclerAdapter.getBeanByPosition(firstVisible);
            if (onScrollListener != null) {
                onScrollListener.onScrollOnBean(bean, firstVisible);
            }
        }

        private int getScrolledDistance() {
            View item = recyclerView.getChildAt(0);
            return (gridLayoutManager.findFirstVisibleItemPosition() + 1) * item.getHeight() - gridLayoutManager.getDecoratedBottom(item);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

    }


    /**
     * Returns this so the call can be chained right after construction, which is when it has to
     * happen.
     */
    public RecycleFragment setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        return this;
    }
}
