/*
 * Runs SQL given as text, returning rows as column-to-value maps, a single row, a paged list, an
 * update result or a count.
 */
package com.fenrivan.framework.iface;

import java.util.HashMap;
import java.util.List;

public interface IDao {
    List<HashMap<String, Object>> query(String sql);

    List<HashMap<String, Object>> query(String sql, int page, int limit);

    HashMap<String, Object> queryObj(String sql);

    int update(String sql);

    int getCount(String sql);
}
