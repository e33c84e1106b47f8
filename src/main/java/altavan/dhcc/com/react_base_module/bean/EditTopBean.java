package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * The home page header: picture (a drawable name), the selected entry's name and its delete icon.
 * A title changed while shown redraws the view.
 */
public class EditTopBean extends BaseBean {
    private String title;
    private String imgUrl;
    private boolean delete;
    private String deleteQueryCode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        forceUpdate();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getDeleteQueryCode() {
        return deleteQueryCode;
    }

    public void setDeleteQueryCode(String deleteQueryCode) {
        this.deleteQueryCode = deleteQueryCode;
    }
}
