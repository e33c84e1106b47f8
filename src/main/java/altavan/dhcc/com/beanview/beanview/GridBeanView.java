/*
 * Shows a nested grid: this row holds its own RecyclerView, driven by a RecyclerAdapter and a
 * GridLayoutManager. On each bind it builds a BeanViewHelper from the bean's viewbinds, sets the
 * span count from the bean's grid size and replaces the inner data with the bean's list.
 */
package altavan.dhcc.com.beanview.beanview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.adpater.RecyclerAdapter;
import altavan.dhcc.com.beanview.bean.GridBean;
import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class GridBeanView extends BeanView<GridBean> {
    private RecyclerAdapter recyclerAdapter;
    private GridLayoutManager gridLayoutManager;

    @AutoResId("recycle_view")
    private RecyclerView recycleView;

    @Override
    protected View getBeanView(ViewGroup parent) {
        // The adapter and manager are created here, before inflation, so onAfterInitial can attach
        // them once recycleView has been filled in.
        recyclerAdapter = new RecyclerAdapter(lifeSignObject);
        // The 4 spans set here are replaced by the bean's grid size in replaceView.
        gridLayoutManager = new GridLayoutManager(AttrGet.getContext(), 4);
        return AttrGet.inflate(parent, R.layout.beanview_grid_bean);
    }

    @Override
    protected void onAfterInitial() {
        // Auto-measure lets the inner grid size itself to its contents inside the outer list.
        gridLayoutManager.setAutoMeasureEnabled(true);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(recyclerAdapter);
    }

    @Override
    public void replaceView(View view) {
        // A new helper is built on each bind because a different GridBean may carry different
        // viewbinds. It is set before replaceData because type lookup and view creation depend on
        // it.
        BeanViewHelper beanViewHelper = BeanViewHelper.fromRaw(view.getContext(), baseBean.getViewbinds());
        recyclerAdapter.setBeanViewHelper(beanViewHelper);
        gridLayoutManager.setSpanCount(baseBean.getGridSize());
        recyclerAdapter.replaceData(baseBean.getList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
