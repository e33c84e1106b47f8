/*
 * A top header with an image, a title and an optional delete icon. The image is looked up by
 * drawable name from the bean. The delete icon appears only when the bean allows deletion, and
 * tapping it posts the bean's delete query code.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditTopBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class EditTopBeanView extends BeanView<EditTopBean> {
    @AutoResId("top_img")
    private ImageView img;
    @AutoResId("top_title")
    private TextView title;
    @AutoResId("img_delete")
    private ImageView delete;
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent,R.layout.edit_top_beanview);
    }

    @Override
    protected void onAfterInitial() {
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the delete query code, not a general one, so the handler can tell deletion
                // apart from other actions.
                postQueryCode(baseBean.getDeleteQueryCode(),baseBean);

            }
        });
    }

    @Override
    public void replaceView(View view) {
        title.setText(baseBean.getTitle());
        // Turns the bean's image name into a drawable id through AttrGet.getId before setting it.
        img.setImageResource(AttrGet.getId("drawable",baseBean.getImgUrl()));
        // Both branches set the visibility, so the result depends only on the current bean's
        // isDelete and not on earlier state.
        if (baseBean.isDelete()){
            delete.setVisibility(View.VISIBLE);
        }else{
            delete.setVisibility(View.GONE);
        }
    }
}
