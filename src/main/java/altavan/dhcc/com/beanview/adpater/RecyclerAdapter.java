/*
 * Adapts a flat list of arbitrary beans to RecyclerView, with each row rendered by a BeanView. The
 * view type is chosen per item. A BaseBean that names its own bean view gets a negative type
 * derived from that name, recorded in autoBeanView so onCreateViewHolder can create the view by
 * name. Every other item gets its type from BeanViewHelper. Each data method changes the list
 * first and then sends the matching range notification, and signObj is handed to every bean view
 * created.
 */
package altavan.dhcc.com.beanview.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import altavan.dhcc.com.beanview.helper.BeanViewHelper;

import com.fenrivan.framework.beanview.BaseBean;
import com.fenrivan.framework.beanview.BeanView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    protected BeanViewHelper beanViewHelper;
    private List<Object> list;
    private Object signObj;
    /**
     * Maps negative view types back to bean view names. It is filled in getItemViewType and read
     * in onCreateViewHolder, which RecyclerView calls after asking for the type.
     */
    private HashMap<Integer,String> autoBeanView;

    public RecyclerAdapter(Object signObj) {
        list = new ArrayList<Object>();
        autoBeanView=new HashMap<>();
        this.signObj = signObj;
    }

    public RecyclerAdapter(Object signObj, BeanViewHelper beanViewHelper) {
        this.beanViewHelper = beanViewHelper;
        list = new ArrayList<Object>();
        autoBeanView=new HashMap<>();
        this.signObj = signObj;
    }

    public BeanViewHelper getBeanViewHelper() {
        return beanViewHelper;
    }

    public List<Object> getList() {
        return list;
    }

    /**
     * Out-of-range positions, including any position on an empty list, give null instead of
     * throwing.
     */
    public Object getBeanByPosition(int position) {
        if (position < 0 || position >= list.size())
            return null;
        return list.get(position);
    }

    public void setBeanViewHelper(BeanViewHelper beanViewHelper) {
        this.beanViewHelper = beanViewHelper;
    }

    public void replaceData(List<? extends Object> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void appendData(List<? extends Object> list) {
        int pos = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(pos,list.size());
    }

    /**
     * Drops everything from position to the end, then appends the new items; e.g. with 10 items,
     * position 4 and 3 new ones, rows 4 to 9 are removed and 3 are inserted at 4, leaving 7.
     */
    public void replaceData(List<? extends Object> list, int position) {
        int lastSize = this.list.size();
        this.list.subList(position, this.list.size()).clear();
        notifyItemRangeRemoved(position,lastSize-position);
        this.list.addAll(list);
        notifyItemRangeInserted(position,list.size());
    }
    /**
     * Swaps count items at position for a list that may differ in size; e.g. with 10 items,
     * position 2, count 3 and 5 new ones, the list ends with 12. If position plus count passes the
     * size, subList throws.
     */
    public void replaceData(List<? extends Object> list, int position,int count) {
        this.list.subList(position, position+count).clear();
        notifyItemRangeRemoved(position,count);
        this.list.addAll(position,list);
        notifyItemRangeInserted(position,list.size());
    }

    public void deleteData(int position, int count) {
        this.list.subList(position, position+count).clear();
        notifyItemRangeRemoved(position,count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BeanView beanView = null;
        // negative view types are bound to bean views named by the bean itself
        if (viewType < 0) {
            beanView = BaseBean.getBeanViewInstance(autoBeanView.get(viewType));
        } else {
            beanView = beanViewHelper.getBeanViewByType(viewType);
        }
        // The sign object is set before initialBeanView, so initialisation can already use it.
        beanView.setSignObj(signObj);
        beanView.initialBeanView(parent);
        return new ViewHolder(beanView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Object obj = list.get(position);
        BeanView beanView = holder.getBeanView();
        // The bean is set before replaceView so the view reads the new bean, not the one from the
        // recycled row.
        beanView.setBean(obj);
        beanView.replaceView(beanView.getView());
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object bean=list.get(position);
        if(bean instanceof BaseBean){
            BaseBean baseBean=(BaseBean)bean;
            if (baseBean.getBeanView() !=null) {
                // The name's hash is negated and offset by one, then forced non-positive; e.g.
                // hash 5 gives -6, and hash -5 gives 4, which is flipped to -4.
                int key=-baseBean.getBeanView().hashCode()-1;
                key=key>0?-key:key;
                autoBeanView.put(key,baseBean.getBeanView());
                return key;
            }
        }
        // Items without their own bean view name need beanViewHelper to be set.
        return beanViewHelper.getType(list.get(position));
    }

    public int getSpanSize(int position) {
        Object obj = list.get(position);
        if (obj instanceof BaseBean) {
            return ((BaseBean) obj).getSpanSize();
        } else {
            // Items that are not a BaseBean get a span of 4.
            return 4;
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Forwards attachment so the bean view can react when its row appears on screen.
        holder.getBeanView().onAttachedToWindow();
    }

    /**
     * Ties the row view RecyclerView recycles to the BeanView that built it, so binding can reach
     * the bean view again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private BeanView beanView;

        public ViewHolder(BeanView view) {
            super(view.getView());
            this.beanView=view;
        }

        public BeanView getBeanView() {
            return beanView;
        }

        public void setBeanView(BeanView beanView) {
            this.beanView = beanView;
        }
    }
}
