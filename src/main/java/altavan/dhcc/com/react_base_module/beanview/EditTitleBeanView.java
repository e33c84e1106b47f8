/*
 * A title row with an image button. replaceView shows the bean's title, and a tap on the image
 * posts the bean's query code together with the bean itself.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditTitleBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

/**
 * 标题带image
 */
public class EditTitleBeanView extends BeanView<EditTitleBean> implements View.OnClickListener{
    @AutoResId("title")
    private TextView title;
    @AutoResId("btn")
    private ImageView btn;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_edittitle_layout);
    }

    @Override
    protected void onAfterInitial() {
        // Only the image is clickable; taps on the title do nothing.
        btn.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        title.setText(baseBean.getTitle());
    }

    @Override
    public void onClick(View v) {
        // Reads the query code at click time, so it follows whichever bean is bound at that
        // moment.
        postQueryCode(baseBean.getQueryCode(),baseBean);
    }
}
