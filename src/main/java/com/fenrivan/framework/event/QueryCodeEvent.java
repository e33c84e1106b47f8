package com.fenrivan.framework.event;

/**
 * A bean view's action, addressed to the page whose fragment is signObj or whose form name is
 * formName.
 */
public class QueryCodeEvent {
    private Object signObj;
    private String formName;
    private String queryCode;
    private Object param;

    public QueryCodeEvent(Object signObj, String queryCode, Object param) {
        this.signObj = signObj;
        this.queryCode = queryCode;
        this.param = param;
    }

    public Object getSignObj() {
        return signObj;
    }

    public String getFormName() {
        return formName;
    }

    public String getQueryCode() {
        return queryCode;
    }

    public Object getParam() {
        return param;
    }
}
