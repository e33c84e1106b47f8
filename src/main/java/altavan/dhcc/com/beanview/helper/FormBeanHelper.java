/*
 * Holds an ordered, mutable list of form beans and edits it by the id of BaseBean entries. It can
 * find, replace, insert before or after, and insert a replaceable group of children. Every
 * id-based method scans from the front, skips entries that are not BaseBean and acts only on the
 * first match. findId must not be null, since equals is called on it. The helper is Parcelable
 * through a DhcJSON string, so the beans are rebuilt by class name on the receiving side.
 */
package altavan.dhcc.com.beanview.helper;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.helper.AttrGet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormBeanHelper implements Parcelable {
    /**
     * Stored as given, not copied, so the list passed in must be modifiable for the insert and
     * replace methods to work.
     */
    private List<Object> beans;
    public static FormBeanHelper fromRaw(int raw) {
        List<Object> list = DhcJSON.parseArray(AttrGet.getJsonResource(raw));
        return new FormBeanHelper(list);
    }
    public FormBeanHelper(List<Object> beans) {
        this.beans = beans;
    }

    protected FormBeanHelper(Parcel in) {
        // Mirrors writeToParcel: the same string is read back and each bean is re-created from its
        // class-name key.
        beans = DhcJSON.parseArray(in.readString());
    }

    public static final Creator<FormBeanHelper> CREATOR = new Creator<FormBeanHelper>() {
        @Override
        public FormBeanHelper createFromParcel(Parcel source) {
            return new FormBeanHelper(source);
        }

        @Override
        public FormBeanHelper[] newArray(int size) {
            return new FormBeanHelper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only beans is written, not the children map, so a helper recreated from a parcel has no
        // recorded child groups.
        dest.writeString(DhcJSON.toDhcJsonString(beans));
    }

    public Object findById(String findId) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                if (findId.equals(baseBean.getId())) {
                    return baseBean;
                }
            }
        }
        return null;
    }

    public<T> T findById(String findId, Class<T> clazz) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                // A match needs both the id and the type; an entry with the right id but another
                // class is skipped and the search continues.
                if (findId.equals(baseBean.getId()) && clazz.isInstance(object)) {
                    return (T) baseBean;
                }
            }
        }
        return null;
    }

    public Object replaceId(String findId, Object object) {
        for (int i = 0; i < beans.size(); i ++) {
            Object tempObject = beans.get(i);
            if (tempObject instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) tempObject;
                if (findId.equals(baseBean.getId())) {
                    // Removing and then adding at the same index keeps the position. The old bean
                    // is returned, or null when no id matches.
                    beans.remove(i);
                    beans.add(i, object);
                    return baseBean;
                }
            }
        }
        return null;
    }


    ///在id为findId的元素后插入listBeans
    public boolean insertAfterId(String findId, List<? extends Object> listBeans) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                if (findId.equals(baseBean.getId())) {
                    // When the match is last, both branches append to the end.
                    if (i + 1 == beans.size()) {
                        beans.addAll(listBeans);
                    } else {
                        beans.addAll(i + 1, listBeans);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each parent id, holds the list last inserted as its children, so the next insert for
     * that id can take the previous group out first. The map is created on first use.
     */
    private Map<String, List<? extends Object>> children;

    private void setChildren(String id, List<? extends Object> listBeans) {
        if (children == null) {
            children = new HashMap<>();
        }
        List<? extends Object> childList = children.get(id);
        if (childList != null) {
            for (int i = 0; i < childList.size(); i ++) {
                // Removal uses equals and takes the first occurrence in beans, once per recorded
                // child.
                beans.remove(childList.get(i));
            }
        }
        children.put(id, listBeans);
    }

    public boolean insertAfterIdAsChild(String findId, List<? extends Object> listBeans) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                if (findId.equals(baseBean.getId())) {
                    // Runs before the insert, so a second call with the same id swaps the old
                    // group for the new one: children [a, b] followed by [c] leave only c after
                    // the parent.
                    setChildren(findId, listBeans);
                    if (i + 1 == beans.size()) {
                        beans.addAll(listBeans);
                    } else {
                        beans.addAll(i + 1, listBeans);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    ///在id为findId的元素后插入bean
    public boolean insertAfterId(String findId, Object bean) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                if (findId.equals(baseBean.getId())) {
                    if (i + 1 == beans.size()) {
                        beans.add(bean);
                    } else {
                        beans.add(i + 1, bean);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    ///在id为findId的元素前插入listBeans
    public boolean insertBeforeId(String findId, List<? extends Object> listBeans) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                if (findId.equals(baseBean.getId())) {
                    // addAll at i puts the list where the match was and pushes the match after it.
                    beans.addAll(i, listBeans);
                    return true;
                }
            }
        }
        return false;
    }


    public boolean insertBeforeId(String findId, Object bean) {
        for (int i = 0; i < beans.size(); i ++) {
            Object object = beans.get(i);
            if (object instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) object;
                if (findId.equals(baseBean.getId())) {
                    beans.add(i, bean);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns true; the Boolean only matches the id-based inserts.
     */
    public boolean append(List<? extends Object> list) {
        beans.addAll(list);
        return true;
    }

    public boolean insertBeansAtFirst(List<Object> list) {
        beans.addAll(0, list);
        return true;
    }

    public boolean insertAtFirst(Object bean) {
        beans.add(0, bean);
        return true;
    }

    /**
     * Returns the live list, so changes made by callers show up here and in writeToParcel.
     */
    public List<Object> getList() {
        return beans;
    }

    public void clear() {
        // Leaves the children map untouched.
        beans.clear();
    }
}
