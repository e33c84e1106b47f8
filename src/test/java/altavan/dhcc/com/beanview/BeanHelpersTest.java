/*
 * Robolectric tests of the bean-view helpers. They cover JSON round trips of class-tagged beans,
 * list editing by id and parcelling in FormBeanHelper, city lookup and search in CityHelper, and
 * TypeHelper's parsing of input types, colours and numbers.
 */
package altavan.dhcc.com.beanview;

import android.graphics.Color;
import android.os.Parcel;
import android.text.InputType;

import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.beanview.BaseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import altavan.dhcc.com.beanview.bean.CityBean;
import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.helper.CityHelper;
import altavan.dhcc.com.beanview.helper.DhcJSON;
import altavan.dhcc.com.beanview.helper.FormBeanHelper;
import altavan.dhcc.com.beanview.helper.TypeHelper;
import altavan.dhcc.com.react_base_module.bean.EditInputBean;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BeanHelpersTest {

    @Before
    public void setUp() {
        // Before each test, a TestHost activity is created and taken through setup.
        Robolectric.buildActivity(TestHost.class).setup();
    }

    /**
     * Sets the id and returns the same bean, so beans can be built inline inside list literals.
     */
    private static <T extends BaseBean> T withId(T bean, String id) {
        bean.setId(id);
        return bean;
    }

    /**
     * Collects ids in list order, so assertions can check ordering after edits by comparing plain
     * strings.
     */
    private static List<String> ids(List<Object> beans) {
        List<String> ids = new ArrayList<>();
        for (Object bean : beans) {
            ids.add(((BaseBean) bean).getId());
        }
        return ids;
    }

    @Test
    public void dhcJsonParsesAndWritesClassTaggedBeans() {
        // Each array element is an object with one key, the bean's full class name, which wraps
        // that bean's fields.
        String json = "[{\"altavan.dhcc.com.react_base_module.bean.HomeBtnBean\":{\"id\":\"ok\",\"text\":\"连接\"}},"
                + "{\"altavan.dhcc.com.react_base_module.bean.EditInputBean\":{\"key\":\"host\",\"hint\":\"地址\"}}]";
        List<Object> beans = DhcJSON.parseArray(json);
        assertEquals("连接", ((HomeBtnBean) beans.get(0)).getText());
        assertEquals("host", ((EditInputBean) beans.get(1)).getKey());
        // Writing the beans out and parsing them again must keep their fields, checked here
        // through the second bean's hint.
        List<Object> again = DhcJSON.parseArray(DhcJSON.toDhcJsonString(beans));
        assertEquals("地址", ((EditInputBean) again.get(1)).getHint());

        // an unknown class name and an empty object keep their places as nulls through a parcel
        Parcel parcel = Parcel.obtain();
        // json.substring(1) drops the opening bracket, so the two extra elements come before the
        // original two, making four in all.
        new FormBeanHelper(DhcJSON.parseArray("[{\"no.such.Bean\":{}},{}," + json.substring(1))).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        List<Object> back = FormBeanHelper.CREATOR.createFromParcel(parcel).getList();
        // The first two come back as nulls, and the tagged beans stay at positions 2 and 3.
        assertEquals(Arrays.asList(null, null), back.subList(0, 2));
        assertEquals("连接", ((HomeBtnBean) back.get(2)).getText());
    }

    @Test
    public void formBeanHelperFindsReplacesAndInsertsById() {
        FormBeanHelper form = new FormBeanHelper(new ArrayList<Object>(Arrays.asList(
                withId(new HomeBtnBean(), "a"), withId(new HomeBtnBean(), "c"))));
        // assertSame shows that findById returns the object held in the list itself.
        assertSame(form.getList().get(1), form.findById("c", HomeBtnBean.class));
        form.insertAfterId("a", withId(new HomeBtnBean(), "b"));
        form.insertBeforeId("a", withId(new DividerBean(), "top"));
        form.replaceId("c", withId(new HomeBtnBean(), "c2"));
        // Trace: [a, c], then b after a gives [a, b, c], then top before a gives [top, a, b, c],
        // then c becomes c2.
        assertEquals(Arrays.asList("top", "a", "b", "c2"), ids(form.getList()));

        // The second insert under the same id leaves only y1, and x1 and x2 are gone. Children
        // from an earlier call are therefore replaced, not stacked.
        form.insertAfterIdAsChild("a", Arrays.asList(withId(new HomeBtnBean(), "x1"), withId(new HomeBtnBean(), "x2")));
        form.insertAfterIdAsChild("a", Arrays.asList(withId(new HomeBtnBean(), "y1")));
        assertEquals(Arrays.asList("top", "a", "y1", "b", "c2"), ids(form.getList()));

        Parcel parcel = Parcel.obtain();
        form.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FormBeanHelper back = FormBeanHelper.CREATOR.createFromParcel(parcel);
        assertEquals(ids(form.getList()), ids(back.getList()));
        // The parcel keeps each bean's class, so the first element comes back as a DividerBean and
        // not as the list's more common HomeBtnBean.
        assertTrue(back.getList().get(0) instanceof DividerBean);
    }

    @Test
    public void cityHelperGroupsLooksUpAndSearches() {
        List<CityBean> all = CityHelper.getList();
        // The list is grouped: a header entry of type 1, named by its letter, comes before the
        // cities under it.
        assertEquals(1, all.get(0).getType());
        assertEquals("B", all.get(0).getName());
        assertEquals("北京", all.get(1).getName());
        // getByName matches a pinyin name, a numeric city code or the Chinese name, as the next
        // three lines show.
        assertEquals("大连", CityHelper.getByName("dalian").getName());
        assertEquals("上海", CityHelper.getByName("310100").getName());
        assertEquals("shenyang", CityHelper.getByName("沈阳").getPinyin());

        List<CityBean> found = CityHelper.searchList("sh");
        List<String> names = new ArrayList<>();
        for (CityBean city : found) {
            names.add(city.getName());
        }
        // A pinyin search returns the letter header followed by the matching cities, here both
        // cities whose pinyin starts with "sh".
        assertEquals(Arrays.asList("S", "上海", "沈阳"), names);
        // A search by Chinese character also puts the group header first.
        assertEquals(Arrays.asList("D", "大连"), Arrays.asList(CityHelper.searchList("大").get(0).getName(),
                CityHelper.searchList("大").get(1).getName()));
    }

    @Test
    public void typeHelperReadsInputTypesColoursAndNumbers() {
        // Names map to InputType flag combinations, and an unknown name falls back to plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, TypeHelper.getInputTypeByName("Password"));
        assertEquals(InputType.TYPE_CLASS_TEXT, TypeHelper.getInputTypeByName("anything"));
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, TypeHelper.getInputTypeByName("numberDecimal"));
        assertEquals(Color.RED, TypeHelper.getColorFromString("#FF0000", 0));
        // Six- and three-digit hex both parse, and a named colour resolves to its value. Malformed
        // hex or an unknown name returns the given default.
        assertEquals(Color.RED, TypeHelper.getColorFromString("#F00", 0));
        assertEquals(0xFF1E88E5, TypeHelper.getColorFromString("main_theme_color", 0));
        assertEquals(7, TypeHelper.getColorFromString("#12", 7));
        assertEquals(7, TypeHelper.getColorFromString("no_such_colour", 7));
        // Float parsing likewise returns the default for text that is not a number.
        assertEquals(1.5f, TypeHelper.getFloatFromString("1.5", 0), 0);
        assertEquals(2f, TypeHelper.getFloatFromString("x", 2), 0);
        // Rounding 3.14159 down to two places keeps no third decimal, so "141" cannot appear in
        // the result.
        assertFalse(TypeHelper.roundDown(3.14159, 2).contains("141"));
    }
}
