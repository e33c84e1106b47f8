/*
 * Carries one form change as a key and a value, tagged with either a form name or a source object,
 * and has no setters. Its typed getters fall back to false or 0 instead of throwing.
 */
package com.fenrivan.framework.event;

public class FormEvent {
    private Object signObj;

    public FormEvent(String formName, String key, Object value) {
        this.formName = formName;
        this.key = key;
        this.value = value;
    }

    /**
     * Leaves formName null, just as the other constructor leaves signObj null.
     */
    public FormEvent(Object signObj, String key, Object value) {
        this.signObj = signObj;
        this.key = key;
        this.value = value;
    }

    private String formName;
    private String key;
    private Object value;

    public String getFormName() {
        return formName;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String getStringValue() {
        return String.valueOf(value);
    }

    /**
     * Only a real Boolean counts, so the String "true" yields false.
     */
    public boolean getBooleanValue() {
        if (value instanceof Boolean)
            return (Boolean) value;
        return false;
    }

    /**
     * Parses the string form: "12" gives 12, while "1.5" or a null value (read as "null") gives 0.
     */
    public int getIntegerValue() {
        try {
            return Integer.valueOf(getStringValue());
        } catch (Exception e) {
            return 0;
        }
    }

    public Object getSignObj() {
        return signObj;
    }

    /**
     * signObj is left out.
     */
    @Override
    public String toString() {
        return "FormEvent{" +
                "formName='" + formName + '\'' +
                ", key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
