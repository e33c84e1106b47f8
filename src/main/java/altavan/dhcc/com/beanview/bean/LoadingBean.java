/*
 * Carries the state of a list's loading row: error and success flags, a message and an optional
 * click listener. All four are plain fields, set and read with no checks between them.
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;
import android.view.View;

/**
 * The loading row of a list, which also shows the error and success states.
 */
public class LoadingBean extends BaseBean {
    /**
     * Set independently of success; nothing in this bean stops both flags from being true at once.
     */
    private boolean error;
    private boolean success;
    private String msg;
    /**
     * Kept as given and may be null; this bean only stores it and never calls it.
     */
    private View.OnClickListener onClickListener;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
