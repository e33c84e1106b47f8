/*
 * A static header view inflated from its layout; it reads no bean data and sets no listeners.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.HeadBean;

import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class HeadBeanView extends BeanView<HeadBean>{
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_head_layout);
    }

    /**
     * No widgets need wiring.
     */
    @Override
    protected void onAfterInitial() {

    }

    /**
     * Nothing from the bean is shown, so binding changes nothing.
     */
    @Override
    public void replaceView(View view) {

    }
}
