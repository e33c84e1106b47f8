/*
 * Holds one saved debug-server entry as plain strings: two names, host, port, a file, a
 * description and an icon. Every field is set and read exactly as given, with no parsing or
 * validation.
 */
package altavan.dhcc.com.react_base_module.bean;

import com.fenrivan.framework.beanview.BaseBean;

/**
 * A saved debug-server entry: its tile in the home grid, and what the connect button starts.
 */
public class EditBean extends BaseBean {
    private String name;
    private String eName;
    private String host;
    /**
     * Kept as text, so no numeric or range check happens when it is set.
     */
    private String port;
    private String file;
    private String describe;
    private String mIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named from the field eName with only its first letter after get raised, so the accessor is
     * geteName rather than getEName.
     */
    public String geteName() {
        return eName;
    }

    public void seteName(String eName) {
        this.eName = eName;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Named from the field mIcon in the same way, giving getmIcon and setmIcon.
     */
    public String getmIcon() {
        return mIcon;
    }

    public void setmIcon(String mIcon) {
        this.mIcon = mIcon;
    }
}
