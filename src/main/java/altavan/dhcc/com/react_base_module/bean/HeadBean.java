package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * The page head picture.
 */
public class HeadBean extends BaseBean {
}
