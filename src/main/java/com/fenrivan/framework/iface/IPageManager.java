/*
 * Declares page navigation: opening a PageDataMaker page, starting an activity for a PageDataMaker
 * class with an optional Bundle, finishing, sending a result Bundle and going back.
 */
package com.fenrivan.framework.iface;

import android.app.Activity;
import android.os.Bundle;

import com.fenrivan.framework.base.PageDataMaker;

public interface IPageManager {
    void jumpTo(PageDataMaker pageDataMaker);

    long jumpToActivity(Class<? extends PageDataMaker> cls);

    long jumpToActivity(Class<? extends PageDataMaker> cls, Bundle bundle);

    boolean finishActivity();

    void backToFirstPage(Class<? extends Activity> activityCls);

    void sendResult(Bundle result);

    void goback();
}
