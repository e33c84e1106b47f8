/*
 * A list row for one transit route: it walks the route's steps to join the bus and subway line
 * names, sum the stations passed and add up walking distance, then shows these with total distance
 * and time. A tap posts the route under "busRoute".
 */
package com.fenrivan.baidumap.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

import java.util.List;

public class TransitRouteLineView extends BeanView<TransitRouteLine> implements View.OnClickListener {
	@AutoResId("id_clickable")
	View clickView;
	@AutoResId("id_busline_no")
	TextView busLineView;
	@AutoResId("id_dis_info")
	TextView disInfoView;
	@AutoResId("id_time_info")
	TextView timeInfoView;

	@Override
	protected View getBeanView(ViewGroup root) {
		return AttrGet.inflate(root, R.layout.beanview_transit_route_line);
	}

	@Override
	protected void onAfterInitial() {
		clickView.setOnClickListener(this);
	}

	@Override
	public void replaceView(View v) {
		int dis = baseBean.getDistance();
		int dur = baseBean.getDuration();
		String disStr = dis / 1000 + "公里";
		String durStr = dur / 60 + "分钟";
		// Same hour split as the other route rows: 4500 s is 75 minutes, shown as 1小时15分钟.
		if (dur / 60 > 60) {
			durStr = dur / 60 / 60 + "小时" + dur / 60 % 60 + "分钟";
		}
		List<TransitRouteLine.TransitStep> steps = baseBean.getAllStep();
		String busLineNo = null;
		int stationCount = 0;
		int walkDis = 0;
		// Walking steps add to walkDis, bus and subway steps add a line title and their station
		// count, and any other step type is passed over.
		for (int i = 0; i < steps.size(); i++) {
			TransitRouteLine.TransitStep step = steps.get(i);
			TransitRouteLine.TransitStep.TransitRouteStepType transitRouteStepType = step.getStepType();
			switch (transitRouteStepType) {
				case WAKLING:
					walkDis += step.getDistance();
					break;
				case BUSLINE:
				case SUBWAY: {
					VehicleInfo vehicleInfo = step.getVehicleInfo();
					if (busLineNo == null) {
						busLineNo = vehicleInfo.getTitle();
					} else {
						// Two rides, a bus passing 5 stations then a subway passing 3, give the
						// two titles joined by an arrow and a station count of 8.
						busLineNo += "→" + vehicleInfo.getTitle();
					}
					stationCount = stationCount + vehicleInfo.getPassStationNum();
					break;
				}
			}

		}
		// With no bus or subway step, busLineNo stays null and the TextView shows empty text.
		busLineView.setText(busLineNo);
		disInfoView.setText(stationCount + "站 " + disStr + " 步行" + walkDis + "米");
		timeInfoView.setText(durStr);
	}

	@Override
	public void onClick(View view) {
		postQueryCode("busRoute", baseBean);
	}
}
