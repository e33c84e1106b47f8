/*
 * A list row for one walking route on the shared route-line layout, showing time above distance
 * and posting the route under "clickWalking" when tapped.
 */
package com.fenrivan.baidumap.beanview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.fenrivan.baidumap.R;
import com.fenrivan.framework.beanview.AutoResId;
import com.fenrivan.framework.beanview.BeanView;
import com.fenrivan.framework.helper.AttrGet;

public class WalkingRouteLineView extends BeanView<WalkingRouteLine> implements View.OnClickListener {
	@AutoResId("id_main_info")
	private TextView idMainInfo;
	@AutoResId("id_sub_info")
	private TextView idSubInfo;

	@AutoResId("id_clickable")
	private LinearLayout idClickable;

	@Override
	protected View getBeanView(ViewGroup root) {
		return AttrGet.inflate(root, R.layout.beanview_route_line);
	}

	@Override
	protected void onAfterInitial() {
		idClickable.setOnClickListener(this);
	}

	@Override
	public void replaceView(View v) {
		// Truncated units: 2400 m shows 2公里, and 3900 s is 65 minutes, shown as 1小时5分钟.
		String disStr = baseBean.getDistance() / 1000 + "公里";
		int minutes = baseBean.getDuration() / 60;
		String durStr = minutes + "分钟";
		if (minutes > 60) {
			durStr = (minutes / 60) + "小时" + minutes % 60 + "分钟";
		}
		idMainInfo.setText(durStr);
		idSubInfo.setText(disStr);
	}

	@Override
	public void onClick(View view) {
		postQueryCode("clickWalking", baseBean);
	}
}
