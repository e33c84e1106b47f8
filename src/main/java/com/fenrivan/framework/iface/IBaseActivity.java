package com.fenrivan.framework.iface;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.base.PageDataMaker;

/**
 * 可继承接口
 */

public interface IBaseActivity {
    /**
     * 获取第一个页面数据处理
     * @return 第一个页面数据
     */
    PageDataMaker getFirstPageMaker();

    /**
     * 程序初始化加载
     */
    void onInitActivity();

    /**
     * 获取捕获异常实例
     * @return CrashHandle
     */
    CrashHandle getCrashHandle();
}
