/*
 * Registers the app's native modules with React Native. createNativeModules builds one new
 * instance of each of the six modules for the given context, and JavaScript reaches each module
 * under the name its getName returns. ScanCode adds itself as an activity listener inside its
 * constructor, so it begins receiving activity results as soon as this method builds it.
 */
package altavan.dhcc.com.react_base_module.NativeModule.ModulePackage;

import altavan.dhcc.com.react_base_module.NativeModule.Program.Ajax;
import altavan.dhcc.com.react_base_module.NativeModule.Program.HardwareDrivers;
import altavan.dhcc.com.react_base_module.NativeModule.Program.LocalPersistence;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Phone;
import altavan.dhcc.com.react_base_module.NativeModule.Program.ScanCode;
import altavan.dhcc.com.react_base_module.NativeModule.Program.Serializer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModulePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> list = new ArrayList<>();
        //本地持久化
        list.add(new LocalPersistence(reactContext));
        list.add(new Serializer(reactContext));
        //Ajax请求
        list.add(new Ajax(reactContext));
        //硬件驱动
        list.add(new HardwareDrivers(reactContext));
        // 二维码扫描
        list.add(new ScanCode(reactContext));
        list.add(new Phone(reactContext));
        return list;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native view managers are provided.
        return Collections.emptyList();
    }
}
