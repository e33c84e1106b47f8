package com.fenrivan.framework.iface;

import java.util.List;

/**
 * How a PageDataMaker hands its data to the page's fragment.
 */
public interface IDataTrans {
    void setPageData(Object data);

    void setPageData(List<? extends Object> list);

    void setMorePageData(List<? extends Object> list);

    void replaceData(List<? extends Object> list, int start);

    void replaceData(List<? extends Object> list, int start, int end);

    void setMoreData(Object data);
}
