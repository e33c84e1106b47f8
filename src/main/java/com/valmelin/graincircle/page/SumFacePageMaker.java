/*
 * Builds a list page that shows saved connection entries, lets the user pick, add or delete one,
 * and opens the React screen for the selected entry. getPageData reads the entries cached under
 * appLists and takes the first one as the selected editBean. It then builds the page in order: a
 * header, four detail rows, a three-column grid of entries plus an add tile, spacers, a link
 * button and a connect button. Query codes fired by those beans arrive in onQueryCodeEvent, which
 * either updates the shared editBean and row beans in place or jumps to another page. getPageData
 * must run before any event, because the handlers use the beans it creates.
 */
package com.valmelin.graincircle.page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import altavan.dhcc.com.beanview.bean.DividerBean;
import altavan.dhcc.com.beanview.bean.GridBean;
import altavan.dhcc.com.react_base_module.bean.EditBean;
import altavan.dhcc.com.react_base_module.bean.EditTopBean;
import altavan.dhcc.com.react_base_module.bean.HomeBtnBean;
import altavan.dhcc.com.react_base_module.bean.LinkBtnBean;
import altavan.dhcc.com.react_base_module.bean.LocalListItemBean;
import altavan.dhcc.com.react_base_module.fragment.AwRecycleFragment;

import com.valmelin.graincircle.R;
import com.valmelin.graincircle.ReactMain;
import com.fenrivan.database.CacheProvider;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.IDataTrans;

import java.util.ArrayList;
import java.util.List;

public class SumFacePageMaker extends PageDataMaker {
    /**
     * Created lazily by getFragment and then reused. Both deleteClick and onResult ask it to
     * reload the page.
     */
    private AwRecycleFragment recyclerFragment;
    /**
     * Holds the cached entries plus the add tile that getPageData appends, so its last element is
     * that tile rather than a saved entry.
     */
    private List<EditBean> iconBeanList ;
    private EditTopBean editTopBean;
    /**
     * The selected entry. It starts as an empty EditBean so the header and rows have something to
     * read when the cache holds no entries.
     */
    private EditBean editBean;
    /**
     * These row beans are kept as fields so iconClick can change their content without rebuilding
     * the list.
     */
    private LocalListItemBean ip;
    private LocalListItemBean port;
    private LocalListItemBean file;
    private LocalListItemBean describe;
    @Override
    public void onCreate() {
        // Gives editBean a default before the first getPageData, which replaces it only when the
        // cache is not empty.
        editBean = new EditBean();
    }
    @Override
    public void onToolBarSetter() {
        toolBarManager.setVisible( false );
    }

    @Override
    public int[] getViewBeanBinder() {
        // Raw resources that bind bean types to views; the grid uses the same pair.
        return new int[]{ R.raw.view,R.raw.view_client };
    }

    @Override
    public BaseFragment getFragment() {
        if (recyclerFragment == null)
            recyclerFragment = (AwRecycleFragment) new AwRecycleFragment().setPageDataMaker(this);
        return recyclerFragment;
    }

    @Override
    public void getPageData(IDataTrans d) {
        List<Object> list = new ArrayList<>();
        iconBeanList = CacheProvider.getObjects( "appLists", EditBean.class );
        editTopBean = new EditTopBean(  );
        // With cached entries, the first one becomes the selection and the header shows a delete
        // control. With none, editBean stays as it was and delete is hidden.
        if (iconBeanList.size() > 0) {
            editBean = iconBeanList.get(0);
            editTopBean.setDelete( true );
        } else {
            editTopBean.setDelete( false );
        }
        editTopBean.setTitle( editBean.getName() );
        editTopBean.setImgUrl( "top_img" );
        editTopBean.setDeleteQueryCode( "deleteClick" );
        list.add( editTopBean );
        ip = new LocalListItemBean();
        ip.setContent(editBean.getHost());
        port = new LocalListItemBean();
        port.setContent(editBean.getPort());
        file = new LocalListItemBean();
        file.setContent(editBean.getFile());
        describe = new LocalListItemBean();
        describe.setContent(editBean.getDescribe());
        list.add( ip );
        list.add( port );
        list.add( file );
        list.add( describe );
        EditBean plusBean = new EditBean();
        plusBean.setmIcon( "icon_plus" );
        plusBean.setName( "" );
        plusBean.setQueryCode( "plusClick" );
        // The add tile is added to the cached list itself, after the entries. deleteClick relies
        // on this when it removes the last element before saving.
        iconBeanList.add( plusBean );
        GridBean gridBean = new GridBean();
        // Three tiles per row. For example, two entries plus the add tile fill exactly one row.
        gridBean.setGridSize( 3 );
        gridBean.setList( iconBeanList );
        gridBean.setViewbinds( R.raw.view ,R.raw.view_client );
        list.add( gridBean );
        DividerBean dividerBean = new DividerBean();
        dividerBean.setShowTopBorder( false );
        dividerBean.setShowBottomBorder( false );
        dividerBean.setHeight(90);
        list.add( dividerBean );
        // Created disabled. Its linkClick handler opens HomePageMaker with the selected entry only
        // when that entry has a non-empty host.
        LinkBtnBean btnBean = new LinkBtnBean();
        btnBean.setDisable( true );
        btnBean.setQueryCode( "linkClick" );
        list.add( btnBean );
        DividerBean dividerBean1 = new DividerBean();
        dividerBean1.setShowTopBorder( false );
        dividerBean1.setShowBottomBorder( false );
        dividerBean1.setHeight( 10 );
        list.add( dividerBean1 );
        HomeBtnBean homeBtnBean = new HomeBtnBean();
        homeBtnBean.setText( "连接" );
        homeBtnBean.setQueryCode( "callClick" );
        list.add( homeBtnBean );
        d.setPageData( list );
    }

    @Override
    public void getMoreData(IDataTrans d) {

    }
    @Override
    protected void onQueryCodeEvent(QueryCodeEvent codeEvent) {
        super.onQueryCodeEvent( codeEvent );
        // Each query code is tested in its own if, after the superclass has seen the event. A
        // known code runs its branch and an unknown one runs none.
        if ("linkClick".equals( codeEvent.getQueryCode() )){
            if (editBean.getHost() != null&&!"".equals(editBean.getHost())){
                pageManager.jumpTo( getPageDataMaker( HomePageMaker.class ).setEditBean( editBean ) );
            }

        }
        if ("iconClick".equals( codeEvent.getQueryCode() )) {
             // The tapped tile's EditBean becomes the selection, and its fields are pushed into
             // the header and row beans already on screen.
             editBean  = (EditBean) codeEvent.getParam();
             editTopBean.setTitle( editBean.getName() );
             ip.setContent(editBean.getHost());
             port.setContent(editBean.getPort());
             file.setContent(editBean.getFile());
             describe.setContent(editBean.getDescribe());
        }
        if ("plusClick".equals( codeEvent.getQueryCode() )) {
            Bundle bundle = new Bundle(  );
            bundle.putBoolean( "flag", true );
            pageManager.jumpToActivity( EditPageMaker.class,bundle );
        }
        if ("callClick".equals( codeEvent.getQueryCode() )) {
            // Requires a non-empty host. The name extra comes from geteName, not getName, and the
            // describe field is sent as requestIp.
            if (editBean.getHost() != null&&!"".equals(editBean.getHost())) {

                // Started from the context AttrGet provides, with ReactMain as the target and the
                // entry's fields as string extras.
                Intent intent = new Intent();
                intent.setClass (AttrGet.getContext()  ,
                        ReactMain.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", editBean.geteName());
                bundle.putString("ip", editBean.getHost());
                bundle.putString("port", editBean.getPort());
                bundle.putString("file", editBean.getFile());
                bundle.putString("requestIp", editBean.getDescribe());
                intent.putExtras(bundle);
                AttrGet.getContext().startActivity(intent);
            }
        }
        if ("deleteClick".equals( codeEvent.getQueryCode() )) {
            // Removes the selected entry by equals, then drops the add tile at the end. For
            // example, [A, B, plus] with A selected becomes [B, plus], then [B], which is what
            // gets saved.
            iconBeanList.remove( editBean );
            iconBeanList.remove(iconBeanList.size()-1);
            // When nothing remains, the selection is reset so the reloaded header and rows show an
            // empty entry instead of the deleted one.
            if (iconBeanList.size() == 0){
                editBean = new EditBean();
            }
            CacheProvider.setObjects( "appLists", iconBeanList );
            recyclerFragment.reload();
        }
    }
    /** Back from the edit page: the saved entries are read again. */
    @Override
    public void onResult(Bundle result, long reqCode) {
        recyclerFragment.reload();
    }

    /**
     * Nothing is written or read here, so none of this page's state survives parceling.
     */
    @Override
    public void readFromParcel(Parcel p, ClassLoader loader) {

    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {

    }

}
