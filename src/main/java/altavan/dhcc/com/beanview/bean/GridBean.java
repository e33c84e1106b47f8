package altavan.dhcc.com.beanview.bean;

import com.fenrivan.framework.beanview.BaseBean;
import java.util.List;

/**
 * A grid of beans, gridSize columns, bound to views by the raw binder files in viewbinds.
 */
public class GridBean extends BaseBean {
    private int gridSize;
    private List list;

    public int getGridSize() {
        return gridSize;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    private int[] viewbinds;

    public int[] getViewbinds() {
        return viewbinds;
    }

    public void setViewbinds(int... viewbinds) {
        this.viewbinds = viewbinds;
    }
}
