/*
 * A list row for one driving route on the shared route-line layout: time and distance on the main
 * line, then traffic light count and congested metres on the sub line. A tap posts the route under
 * "driveLine".
 */
package com.fenrivan.baidumap.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class DrivingRouteLineView extends BeanView<DrivingRouteLine> implements View.OnClickListener {
	@AutoResId("id_main_info")
	TextView mainInfoView;
	@AutoResId("id_sub_info")
	TextView subInfoView;
	@AutoResId("id_clickable")
	View clickView;

	@Override
	protected View getBeanView(ViewGroup root) {
		return AttrGet.inflate(root, R.layout.beanview_route_line);
	}

	@Override
	protected void onAfterInitial() {
		clickView.setOnClickListener(this);
	}

	@Override
	public void replaceView(View v) {
		String disStr = baseBean.getDistance() / 1000 + "公里";
		int minutes = baseBean.getDuration() / 60;
		String durStr = minutes + "分钟";
		// For example 4000 s gives 66 minutes, shown as 1小时6分钟, while 3600 s stays 60分钟.
		if (minutes > 60) {
			durStr = (minutes / 60) + "小时" + minutes % 60 + "分钟";
		}
		// Reads as, for example, 红绿灯12个 拥堵300米: twelve traffic lights and 300 metres of
		// congestion.
		String trafficLightsStr = "红绿灯" + baseBean.getLightNum() + "个 拥堵" + baseBean.getCongestionDistance() + "米";
		mainInfoView.setText(durStr + " " + disStr);
		subInfoView.setText(trafficLightsStr);
	}

	@Override
	public void onClick(View view) {
		postQueryCode("driveLine", baseBean);
	}
}
