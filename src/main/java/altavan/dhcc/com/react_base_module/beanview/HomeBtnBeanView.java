/*
 * A button bound to a HomeBtnBean. replaceView sets the button label from the bean, and a tap
 * posts the bean's query code with the bean.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class HomeBtnBeanView extends BeanView<HomeBtnBean> implements View.OnClickListener {
    @AutoResId("btn")
    private Button btn;
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_home_btn);
    }

    @Override
    protected void onAfterInitial() {
        // The view itself is the listener, so onClick below handles taps.
        btn.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
         // Only the label comes from the bean; the enabled state is left unchanged.
         btn.setText(baseBean.getText());
    }

    @Override
    public void onClick(View v) {
        postQueryCode(baseBean.getQueryCode(),baseBean);
    }
}
