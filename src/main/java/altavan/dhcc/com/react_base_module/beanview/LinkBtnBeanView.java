/*
 * An image link button. The bean's disable flag chooses which drawable is shown, and a tap posts
 * the bean's query code with the bean.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.LinkBtnBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class LinkBtnBeanView extends BeanView<LinkBtnBean> implements View.OnClickListener {
    @AutoResId("img")
    private ImageView img;
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_home_link_btn);
    }

    @Override
    protected void onAfterInitial() {
        img.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        // A disabled bean shows link and an enabled one shows link_pre.
        if (baseBean.isDisable()) {
            img.setImageResource(R.drawable.link );
        } else {
            img.setImageResource(R.drawable.link_pre);
        }

    }

    @Override
    public void onClick(View v) {
            // isDisable only changes the image; the click still posts either way.
            postQueryCode(baseBean.getQueryCode(),baseBean);
    }
}
