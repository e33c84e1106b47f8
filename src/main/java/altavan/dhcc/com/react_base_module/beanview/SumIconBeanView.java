/*
 * An icon and label tile bound to an EditBean. The icon is looked up by drawable name, and a tap
 * anywhere on the clickable container posts the bean's query code with the bean.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class SumIconBeanView extends BeanView<EditBean> implements View.OnClickListener {
    @AutoResId("image")
    private ImageView image;
    @AutoResId("text")
    private TextView text;

    /**
     * The container that receives clicks, so the icon and the text share one tap target.
     */
    @AutoResId("id_clickable")
    private LinearLayout idClickable;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.beanview_sumicon);
    }

    @Override
    protected void onAfterInitial() {
        idClickable.setOnClickListener(this);
    }

    @Override
    public void replaceView(View v) {
        // getmIcon gives a drawable name, which AttrGet.getId turns into a resource id before it
        // is set.
        image.setImageResource(AttrGet.getId("drawable",baseBean.getmIcon()));
        text.setText(baseBean.getName());
    }

    @Override
    public void onClick(View v) {
        // The whole tile leads here; neither the icon nor the label has its own listener.
        postQueryCode(baseBean.getQueryCode(),baseBean);

    }
}
