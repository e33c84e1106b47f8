/*
 * Stand-in for the Baidu map SDK (its map is a renderer and its search and location are servers,
 * none of which can be had here). Only the members this project calls.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/** The map's view: a plain area (no tiles are drawn) that holds the info window and takes long presses. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE8EEF2);
        setLongClickable(true);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8EEF2);
        setLongClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    /**
     * A long press hands the map's long-press listener the point under the finger: the view's
     * centre is the map's target, and a pixel spans 2^(18 - zoom) metres.
     */
    @Override
    public boolean performLongClick(float x, float y) {
        if (map.mapLongClickListener != null) {
            LatLng target = map.getMapStatus().target;
            double metres = Math.pow(2, 18 - map.getMapStatus().zoom);
            map.mapLongClickListener.onMapLongClick(new LatLng(
                    target.latitude - (y - getHeight() / 2f) * metres / 111320,
                    target.longitude + (x - getWidth() / 2f) * metres / (111320 * Math.cos(Math.toRadians(target.latitude)))));
        }
        return true;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
