/*
 * Adds one trailing footer row, bound to its own bean, to the plain list adapter; the footer is
 * shown by default. The footer's index is always the parent's item count, so each override first
 * checks the show flag and that index, and otherwise hands the position to the parent. Replacing
 * or toggling the footer sends a single-row notification at that index.
 */
package altavan.dhcc.com.beanview.adpater;

import com.fenrivan.framework.beanview.BaseBean;

public class FooterRecyclerAdapter extends RecyclerAdapter {
    private BaseBean loaderBean;
    private boolean showFooterBean;


    public FooterRecyclerAdapter(BaseBean loaderBean,Object signBean) {
        super(signBean);
        this.loaderBean = loaderBean;
        showFooterBean=true;
    }

    public void replaceTheFooterBean(BaseBean loaderBean) {
        if (this.loaderBean != loaderBean) {
            this.loaderBean = loaderBean;
            // The row count is unchanged, so a change notification is enough; with 5 list items
            // the footer is row 5.
            notifyItemRangeChanged(super.getItemCount(),1);
        }
    }

    public void setShowFooterBean(boolean showFooterBean) {
        if(this.showFooterBean!=showFooterBean){
            this.showFooterBean = showFooterBean;
            // The flag is flipped before notifying, so the count RecyclerView reads back already
            // includes or excludes the footer.
            if(showFooterBean){
                notifyItemRangeInserted(super.getItemCount(),1);
            }else {
                notifyItemRangeRemoved(super.getItemCount(),1);
            }
        }
    }

    public int getItemCount() {
        return showFooterBean?super.getItemCount()+1:super.getItemCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This index exists only while the footer is shown, because the list rows run from 0 to
        // the parent count minus one.
        if(showFooterBean&&position==super.getItemCount()) {
            holder.getBeanView().setBean(loaderBean);
            holder.getBeanView().replaceView(holder.getBeanView().getView());
        }else {
            super.onBindViewHolder(holder,position);
        }
    }

    @Override
    public int getSpanSize(int position) {
        if(showFooterBean&&position==super.getItemCount()){
            return loaderBean.getSpanSize();
        }else {
            return super.getSpanSize(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(showFooterBean&&position==super.getItemCount()) {
            // The footer type comes from beanViewHelper, which the constructor here leaves unset,
            // so it must be given through setBeanViewHelper first.
            return beanViewHelper.getType(loaderBean);
        }else {
            return super.getItemViewType( position);
        }

    }
}
