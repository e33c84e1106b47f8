/*
 * Renders one bottom menu entry as an icon and a label whose drawable and colour follow the bean's
 * selected state. Tapping anywhere on the entry posts the bean's query code together with the
 * bean.
 */
package altavan.dhcc.com.beanview.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.beanview.bean.FooterMenuBean;

import com.fenrivan.beanview.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class FooterMenuBeanView extends BeanView<FooterMenuBean> implements View.OnClickListener {
    @AutoResId(value = "id_menu_img")
    ImageView imageView;

    @AutoResId(value = "id_menu_text")
    TextView textView;

    private int selColor;
    private int unSelColor;


    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.beanview_footer_menu);
    }

    @Override
    protected void onAfterInitial() {
        // Both colours are resolved once at initialisation and reused on every rebind.
        selColor = AttrGet.getColorRes(R.color.main_theme_color);
        unSelColor = AttrGet.getColorRes(R.color.main_title_color);

        // The listener is on the root view, so the whole entry is tappable, not just the icon or
        // the text.
        baseView.setOnClickListener(this);
    }

    @Override
    public void replaceView(View view) {
        // Icons are looked up by drawable name. The unselected icon and colour are the defaults,
        // replaced by the selected pair only when isSelect is true.
        int icoId = AttrGet.getId("drawable", baseBean.getUnSelIcon());
        int colorId = unSelColor;
        if (baseBean.isSelect()) {
            icoId = AttrGet.getId("drawable", baseBean.getSelIcon());
            colorId = selColor;
        }
        imageView.setImageResource(icoId);
        textView.setText(baseBean.getText());
        textView.setTextColor(colorId);
    }

    @Override
    public void onClick(View view) {
        // The bean is posted along with its query code, so the receiver knows which entry was
        // tapped.
        postQueryCode(baseBean.getQueryCode(),baseBean);
    }
}
