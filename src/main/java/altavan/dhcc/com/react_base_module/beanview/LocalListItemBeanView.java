/*
 * One list row with a title and content text taken from a LocalListItemBean. The bean's
 * title-display flag decides whether the title row is shown.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.LocalListItemBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

/**
 * 页面list项样式
 */
public class LocalListItemBeanView extends BeanView<LocalListItemBean> {
    @AutoResId("title")
    private TextView title;
    @AutoResId("content")
    private TextView content;
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_local_list_itm);
    }

    @Override
    protected void onAfterInitial() {

    }

    @Override
    public void replaceView(View v) {
        // GONE removes the title from the layout completely, rather than leaving an empty gap as
        // INVISIBLE would.
        if (baseBean.isTitleDisplay()){
            title.setVisibility(View.VISIBLE);
        }else{
            title.setVisibility(View.GONE);
        }
        // The title text is set even when it is hidden, so switching it back to visible shows the
        // current value.
        title.setText(baseBean.getTitle());
        content.setText(baseBean.getContent());
    }
}
