/*
 * Loads a city list once from a raw JSON object keyed by capital letters. It builds a flat list in
 * which each letter's title entry is followed by that letter's cities, plus one lookup map. get()
 * creates the single instance on first use, and the static accessors all go through it and share
 * its list and map. searchList copies the list, drops cities that fail the query, then removes
 * title entries left with no cities beneath them.
 */
package altavan.dhcc.com.beanview.helper;

import altavan.dhcc.com.beanview.bean.CityBean;

import com.alibaba.fastjson.JSON;
import com.fenrivan.beanview.R;
import com.fenrivan.framework.helper.AttrGet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityHelper {
    /**
     * Created lazily by get, with no locking.
     */
    private static CityHelper cityHelper;
    private List<CityBean> cityBeens;
    /**
     * One map holds pinyin, name and id keys together. A key shared by two cities, or one city's
     * name equal to another's id, maps to the city added last.
     */
    private HashMap<String, CityBean> cityBeanHashMap;

    public static CityHelper get() {
        if (cityHelper == null) {
            cityHelper = new CityHelper();
        }
        return cityHelper;
    }

    private CityHelper() {
        cityBeens = new ArrayList<>();
        cityBeanHashMap = new HashMap<>();
        String cityString = AttrGet.getJsonResource(R.raw.city);
        Map<String, Object> cityMapOutSide = JSON.parseObject(cityString);
        // Walking A to Z fixes the list order alphabetically whatever the key order in the JSON.
        // Keys other than single capital letters are ignored.
        for (char i = 'A'; i <= 'Z'; i ++) {
            String key = String.valueOf(i);
            if (cityMapOutSide.containsKey(key)) {
                cityBeens.add(new CityBean(key));
                // The letter's value is serialised back to a string so fastjson can bind it as a
                // CityBean list.
                addCityBeans(JSON.parseArray(JSON.toJSONString(cityMapOutSide.get(key)), CityBean.class));
            }
        }
    }

    private void addCityBeans(List<CityBean> cityBeans) {
        for (int i = 0; i < cityBeans.size(); i ++) {
            CityBean cityBean = cityBeans.get(i);
            cityBeanHashMap.put(cityBean.getPinyin(), cityBean);
            cityBeanHashMap.put(cityBean.getName(), cityBean);
            cityBeanHashMap.put(cityBean.getId(), cityBean);
            cityBeens.add(cityBean);
        }
    }

    /**
     * Any of a city's pinyin, name or id finds it, since all three share the map.
     */
    public static CityBean getByName(String name) {
        return get().cityBeanHashMap.get(name);
    }

    /**
     * Returns the shared list itself, so a caller that changes it also changes what searchList
     * copies.
     */
    public static List<CityBean> getList() { return get().cityBeens; }

    // type 1 marks a letter title entry
    public static List<CityBean> searchList(String search) {
        List<CityBean> list = new ArrayList<>();
        list.addAll(get().cityBeens);
        for (int i = 0; i < list.size(); i ++) {
            CityBean cityBean = list.get(i);
            if (cityBean.getType() == 1) {
                continue;
            }
            boolean isFit = false;
            int nameStartIndex = 0;
            int pinyinStartIndex = 0;
            // Each query character is searched for in the name and in the pinyin, starting at the
            // previous hit, so characters are matched in order. Example: "bj" in pinyin "beijing"
            // finds 'b' at 0, then 'j' at 3. After a miss the index is -1, which indexOf treats as
            // 0. A city is dropped once a character is missing from both strings.
            for (int mm = 0; mm < search.length(); mm++) {
                char target = search.charAt(mm);
                nameStartIndex = cityBean.getName().indexOf(target, nameStartIndex);
                pinyinStartIndex = cityBean.getPinyin().indexOf(target, pinyinStartIndex);
                if (nameStartIndex < 0 && pinyinStartIndex < 0) {
                    isFit = true;
                    break;
                }
            }
            if (isFit) {
                list.remove(i);
                i--;
            }
        }
        // Of two adjacent titles, the first has no cities left, so it is removed. Stepping m back
        // re-checks the title against its new neighbour.
        for(int m = 0; m < list.size() - 1; m++) {
            if (list.get(m).getType() == 1 && list.get(m+1).getType() == 1) {
                list.remove(m);
                m --;
            }
        }
        // A title in last place has no cities after it.
        if (list.get(list.size() - 1).getType() == 1) {
            list.remove(list.size() - 1);
        }
        return list;
    }
}
