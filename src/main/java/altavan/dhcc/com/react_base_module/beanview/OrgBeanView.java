/*
 * A text button bound to an OrgBean. It shows the bean's text, is disabled when the bean says so,
 * and posts the bean's query code with the bean when tapped.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.OrgBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class OrgBeanView extends BeanView<OrgBean> implements View.OnClickListener {
    @AutoResId("id_button")
    private Button button;
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_orbutton);
    }

    @Override
    protected void onAfterInitial() {
        button.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        button.setText(baseBean.getText());
        // Setting enabled to !isDisable means a disabled bean gives a button that does not respond
        // to taps, so onClick is not reached.
        button.setEnabled(!baseBean.isDisable());
    }

    @Override
    public void onClick(View v) {
          // Sends the query code and the bean to the framework's handler.
          postQueryCode(baseBean.getQueryCode(),baseBean);
    }
}
