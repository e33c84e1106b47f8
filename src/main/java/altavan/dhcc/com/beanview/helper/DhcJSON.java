/*
 * Reads and writes bean lists as JSON arrays of single-key objects. The key is a fully qualified
 * class name and the value is that bean's fields, so each element comes back as its own class.
 * parseArray turns each element into a bean through toBean. fromRawDhcJSON feeds a raw resource
 * through parseArray into a FormBeanHelper.
 */
package altavan.dhcc.com.beanview.helper;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DhcJSON {
    private static Object toBean(Map<String, Object> mapBean) {
        String className;
        Iterator iterator = mapBean.keySet().iterator();
        Object bean = null;
        // Only the first key is used. An empty object gives null, and so does a class name that
        // Class.forName cannot load.
        if (iterator.hasNext()) {
            className = (String) iterator.next();
            try {
                Class target = Class.forName(className);
                // Round-trips through a string so fastjson binds the nested JSON to the named
                // class.
                bean = JSON.parseObject(JSON.toJSONString(mapBean.get(className)), target);
            } catch (ClassNotFoundException e) {
                StackHelper.printStack(e);
            }
        }
        return bean;
    }

    public static List<Object> parseArray(String jsonArray) {
        List<Object> beans;
        List mapBeans = JSON.parseArray(jsonArray);
        beans = new ArrayList<>(mapBeans.size());
        for (int i = 0; i < mapBeans.size(); i++) {
            // Each array element must be a JSON object or the Map cast fails. Null beans stay in
            // the list, so positions are preserved.
            beans.add(toBean((Map) mapBeans.get(i)));
        }
        return beans;
    }

    public static FormBeanHelper fromRawDhcJSON(int res) {
        String jsonArray = AttrGet.getJsonResource(res);
        return new FormBeanHelper(parseArray(jsonArray));
    }

    /**
     * Inverse of parseArray. The key is the runtime class name, so each bean comes back as its own
     * class; a null entry is written as an empty object and comes back as null.
     */
    public static String toDhcJsonString(List<? extends Object> list) {
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < list.size(); i ++) {
            Object object = list.get(i);
            Map<String, Object> map = new HashMap<>();
            if (object != null)
            map.put(object.getClass().getName(), object);
            mapList.add(map);
        }
        return JSON.toJSONString(mapList);
    }
}
