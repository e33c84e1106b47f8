/*
 * Searches points of interest by keyword inside a city, one page at a time, with the Baidu
 * PoiSearch, and exposes the outcome as a TPromise. The constructor stores the query and registers
 * this object as the listener. start() sends a single in-city search, and onGetPoiResult resolves
 * with the POI list or rejects. onEnd destroys the search instance, and the typed then overload
 * lets callers receive the list as List<PoiInfo>.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenrivan.framework.base.TPromise;

import java.util.List;

public class PoiSearchHelper extends TPromise implements OnGetPoiSearchResultListener {
    private String city;
    private int pageIndex;
    private int pageCapacity;
    private String keywords;
    private PoiSearch mPoiSearch;

    public static PoiSearchHelper get(String city, String keyword, int pageIndex, int pageCapacity) {
        return new PoiSearchHelper(city, keyword, pageIndex, pageCapacity);
    }

    private PoiSearchHelper(String city, String keyword, int pageIndex, int pageCapacity) {
        // A null city falls back to a fixed default here, so the same check in start() never
        // changes the value.
        this.city = city == null ? "大连市" : city;
        this.keywords = keyword;
        this.pageIndex = pageIndex;
        // pageIndex and pageCapacity are passed to the search unchanged; no range is checked.
        this.pageCapacity = pageCapacity;
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    protected void execute() {

    }

    @Override
    protected void onEnd() {
        mPoiSearch.destroy();
    }

    @Override
    public synchronized void start() {
        try {
            mPoiSearch.searchInCity(new PoiCitySearchOption()
                    .city(city == null ? "大连市" : city)
                    .keyword(keywords)
                    .pageNum(pageIndex)
                    .pageCapacity(pageCapacity));
        } catch (Exception e) {
            reject(e);
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        try {
            // A null result and RESULT_NOT_FOUND share one not-found rejection; any other code
            // except NO_ERROR rejects with that code in the message.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                reject(new RuntimeException("未找到结果"));
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The list from getAllPoi() is resolved as returned, with no null or empty check.
                resolve(result.getAllPoi());
            } else {
                reject(new RuntimeException("没有找到，error:" + result.error));
            }
        } catch (Exception e) {
            // An exception inside the callback rejects the promise instead of leaving the
            // callback.
            reject(e);
        }
    }

    /**
     * Detail and indoor searches are never requested here, and these callbacks ignore their
     * results.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult result) {

    }

    public abstract static class OnPoiResolve extends OnResolve<List<PoiInfo>> {
        @Override
        public abstract Object onResolve(List<PoiInfo> value);
    }

    public TPromise then(OnPoiResolve onResolve) {
        return super.then(onResolve);
    }
}
