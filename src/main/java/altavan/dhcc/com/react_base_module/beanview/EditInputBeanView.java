/*
 * A single-line text input bound to an EditInputBean. replaceView shows the bean's hint and value.
 * Each edit writes the text back into the bean and posts it as a form event under the bean's key.
 */
package altavan.dhcc.com.react_base_module.beanview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import altavan.dhcc.com.react_base_module.R;
import altavan.dhcc.com.react_base_module.bean.EditInputBean;

import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

/**
 * 输入框1
 */
public class EditInputBeanView extends BeanView<EditInputBean> implements TextWatcher {
    @AutoResId("inputText")
    private EditText inputText;
    @Override
    protected View getBeanView(ViewGroup parent) {
        return AttrGet.inflate(parent, R.layout.edit_input_beanview);
    }

    @Override
    protected void onAfterInitial() {
        // Once attached, calling setText in replaceView also triggers afterTextChanged, so binding
        // a bean posts its value again.
        inputText.addTextChangedListener(this);
    }

    @Override
    public void replaceView(View v) {

        inputText.setHint(baseBean.getHint());
        inputText.setText(baseBean.getValue());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The bean is updated before the event is posted, so anything that reads the bean on that
        // event sees the new text.
        baseBean.setValue(s.toString());
        postFormEvent(baseBean.getKey(),s.toString());
    }
}
