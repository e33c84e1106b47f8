/*
 * Holds one city entry with an id, name, pinyin and type flag. The one-argument constructor builds
 * a letter title entry instead, setting both name and pinyin to the letter and type to 1.
 */
package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A city of raw/city, or (type 1) the title entry of a letter.
 */
public class CityBean extends BaseBean {
    private String id;
    private String name;
    private String pinyin;
    /**
     * Stays 0 after the no-argument constructor and is 1 for a letter title made by the
     * one-argument constructor.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CityBean() {
    }

    public CityBean(String letter) {
        name = letter;
        pinyin = letter;
        type = 1;
    }
}
