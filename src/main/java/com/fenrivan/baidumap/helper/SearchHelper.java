/*
 * Runs a Baidu Maps POI keyword search inside one city and settles this promise with the outcome.
 * get() builds an instance holding the city and keywords. The constructor registers the instance
 * as the listener of its own PoiSearch, so start() issues searchInCity and the SDK later reports
 * back through onGetPoiResult, which resolves with the PoiResult or rejects. onEnd runs the
 * base-class end handling and then destroys the PoiSearch.
 */
package com.fenrivan.baidumap.helper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.TRequestPromise;

public class SearchHelper extends TRequestPromise implements OnGetPoiSearchResultListener {
    private static SearchHelper ourInstance = new SearchHelper();

    /**
     * Each instance owns its own PoiSearch, which is released in onEnd.
     */
    private PoiSearch mPoiSearch = PoiSearch.newInstance();
    protected String city;
    private String keywords;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public static SearchHelper get(String city, String keywords) {
        SearchHelper searchHelper = new SearchHelper();
        searchHelper.setCity(city);
        searchHelper.setKeywords(keywords);
        return searchHelper;
    }

    /**
     * Registering here routes every SDK search callback back to this same instance.
     */
    protected SearchHelper() {
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void start() {
        try {
            // A null city falls back to a fixed default city. Only exceptions thrown while issuing
            // the request are caught here; the search result itself arrives later in
            // onGetPoiResult.
            mPoiSearch.searchInCity((new PoiCitySearchOption())
                    .city(city != null ? city : "大连市")
                    .keyword(keywords));
        } catch (Exception e) {
            reject(e);
        }
    }

    @Override
    protected void onEnd() {
        super.onEnd();
        mPoiSearch.destroy();
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        try {
            SuperLog.e("+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-");
            // This check runs before result.error is logged, so a null result rejects instead of
            // throwing at the log call.
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                reject(new RuntimeException("未找到结果"));
                return;
            }
            SuperLog.e(result.error);
            // Only NO_ERROR resolves; any other code rejects with that code in the message.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                resolve(result);
            } else {
                reject(new RuntimeException("没有找到，error:" + result.error));
            }
        } catch (Exception e) {
            SuperLog.e(e.getMessage());
            reject(e);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        SuperLog.e("--------------------------------");
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Fixes the resolve callback's type to PoiResult, so callers get a typed onResolve.
     */
    public abstract static class OnPoiResult extends TPromise.OnResolve<PoiResult> {
        @Override
        public abstract Object onResolve(final PoiResult poiResult);
    }
}
