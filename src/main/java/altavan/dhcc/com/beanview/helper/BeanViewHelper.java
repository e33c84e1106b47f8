/*
 * Maps bean classes both to BeanView prototypes and to stable integer view types, loaded from one
 * or more raw JSON resources of BeanViewStruct arrays. fromRaw parses the resources in order and
 * merges them. A bean class keeps the index of its first appearance, while later resources may
 * replace its view. getType turns a bean into that index and getBeanViewByType turns the index
 * back; both read list and fastFindMap, which only addList fills. Static helpers also build one
 * BeanView reflectively and parse raw JSON.
 */
package altavan.dhcc.com.beanview.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.beanview.BeanViewStruct;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanViewHelper {
    private List<BeanViewStruct> list;
    /**
     * The key is the bean class name as written in the JSON. The value is its index in list, which
     * doubles as the view type.
     */
    private Map<String, Integer> fastFindMap;
    public static Class getBeanViewClassType(Class<? extends BeanView> src) {
        try {
                // getField finds only public fields, inherited ones included; a BeanView class
                // without a public baseBean yields null.
                Field field = src.getField("baseBean");
                return field.getType();
        } catch(NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> BeanView<T> getBeanView(T bean, Class<? extends BeanView<T>> beanViewClass, ViewGroup parentLayout) {
        try {
            // Needs an accessible no-arg constructor; on failure the error is logged and null is
            // returned instead of a view.
            BeanView<T> beanView = beanViewClass.newInstance();
            beanView.initialBeanView(parentLayout);
            beanView.setBean(bean);
            // The view is created against parentLayout, then the bean is bound, and only then is
            // the view passed to replaceView.
            beanView.replaceView(beanView.getView());
            return beanView;
        } catch (InstantiationException e) {
            StackHelper.printStack(e);
        } catch (IllegalAccessException e) {
            StackHelper.printStack(e);
        }
        return null;
    }

    public static BeanViewHelper fromRaw(Context context, int... res) {
        BeanViewHelper beanViewHelper = new BeanViewHelper();
        // Resources are merged in argument order, so later ones win on view bindings. Example:
        // first [X→v1, Y→v2], then [X→v3] gives [X→v3, Y→v2], and X is still type 0.
        for (int i = 0; i < res.length; i++) {
            beanViewHelper.addList(
                parseRawArray(res[i], BeanViewStruct.class)
            );
        }
        return beanViewHelper;
    }

    private BeanViewHelper() {
        list = new ArrayList<>();
        fastFindMap= new HashMap<>();
    }

    private void addList(List<BeanViewStruct> dest) {
        for (BeanViewStruct eachDest : dest) {
            if (fastFindMap.containsKey(eachDest.getBean())) {
                int index = fastFindMap.get(eachDest.getBean());
                // Only the view is replaced; the index, and so any view type already handed out,
                // stays the same.
                list.get(index).setView(eachDest.getView());
            } else {
                fastFindMap.put(eachDest.getBean(), list.size());
                list.add(eachDest);
            }
        }
    }

    public int getType(Object bean) {
        if (bean == null) {
            throw new RuntimeException("bean不能为NULL");
        }
        // Lookup is by exact runtime class name, so a subclass of a registered bean is not found
        // and throws.
        String beanName = bean.getClass().getName();
        if (fastFindMap.containsKey(beanName)) {
            return fastFindMap.get(beanName);
        }
        throw new RuntimeException("不能找到" + beanName + "绑定的view");
    }

    public BeanView getBeanViewByBean(Object bean) {
        if (bean == null) {
            throw new RuntimeException("bean不能为NULL");
        }
        // A BaseBean that names its own BeanView overrides the class mapping and gets a fresh
        // instance of it. getType still uses the class mapping.
        if (bean instanceof BaseBean && ((BaseBean) bean).getBeanView() != null) {
            return BaseBean.getBeanViewInstance(((BaseBean) bean).getBeanView());
        }
        String beanName = bean.getClass().getName();
        if (fastFindMap.containsKey(beanName)) {
            return list.get(fastFindMap.get(beanName)).getBeanView();
        }
        throw new RuntimeException("不能找到" + beanName + "绑定的view");
    }

    public BeanView getBeanViewByType(int type) {
        // Valid types are 0 to list.size() - 1, exactly the indexes getType can return.
        if (type < 0 || type >= list.size()) {
            throw new RuntimeException("不能找到对应Type的类型");
        }
        return list.get(type).getBeanView();
    }

    public static<T> T parseRaw(int res, Class<T> clazz) {
        return JSON.parseObject(AttrGet.getJsonResource(res), clazz);
    }

    public static<T> List<T> parseRawArray(int res, Class<T> clazz) {
        return JSON.parseArray(AttrGet.getJsonResource(res), clazz);
    }
}
