/*
 * Renders a LoadingBean status row: one image chosen from the bean's state and its message text. A
 * tap is passed to the bean's own click listener, if it has one.
 */
package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.beanview.bean.LoadingBean;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class LoadingBeanView extends BeanView<LoadingBean> implements View.OnClickListener {
    @AutoResId("loading_image")
    private ImageView loadingImage;

    @AutoResId("msg_view")
    private TextView msgView;

    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_loading_bean);
    }

    @Override
    protected void onAfterInitial() {
        baseView.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        // Error is checked before success, and a bean that is neither is shown as still loading;
        // Glide loads each drawable into the image.
        if (baseBean.isError())
            AttrGet.getGlide().load(R.drawable.load_null).into(loadingImage);
        else if (baseBean.isSuccess())
            AttrGet.getGlide().load(R.drawable.ico_success_tips).into(loadingImage);
        else
            AttrGet.getGlide().load(R.drawable.loading).into(loadingImage);
        msgView.setText(baseBean.getMsg());
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so changing the bean's listener takes effect without a
        // rebind; when it is null, taps do nothing.
        if (baseBean.getOnClickListener() != null)
            baseBean.getOnClickListener().onClick(view);
    }
}
