/*
 * Abstract view bound to one bean object that listens on the bus from construction until
 * onDestroy. initialBeanView builds the root view through getBeanView, then fills each field
 * annotated with AutoResId by turning the annotation's resource name into an id with AttrGet.getId
 * and looking it up with findViewById, and finally calls onAfterInitial. Its listener rebuilds the
 * view when a BeanUpdateEvent carries this very bean, and maps a FragmentLifeEvent for the
 * fragment stored as lifeSignObject onto onPause, onResume or onDestroy. postQueryCode and
 * postFormEvent tag their events with that same object, which PageDataMaker matches against its
 * fragment.
 */
package com.fenrivan.framework.beanview;

import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.framework.event.BeanUpdateEvent;
import com.fenrivan.framework.event.FormEvent;
import com.fenrivan.framework.event.QueryCodeEvent;
import com.fenrivan.framework.fragment.FragmentLifeEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.iface.LifeCycle;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;

public abstract class BeanView<T> implements LifeCycle {

    /**
     * Registered in the constructor, so every instance receives events before initialBeanView is
     * called.
     */
    private EventListener eventListener = new EventListener();

    public final void setSignObj(Object signObj) {
        // This object is compared by identity with a FragmentLifeEvent's fragment and attached to
        // outgoing events, so it must be set before either can match.
        this.lifeSignObject = signObj;
    }

    protected Object lifeSignObject;
    protected T baseBean;
    protected View baseView;

    public BeanView() {
        BusProvider.register(eventListener);
    }

    protected void postQueryCode(String field, Object param) {
        BusProvider.post(new QueryCodeEvent(lifeSignObject, field, param));
    }

    protected void postFormEvent(String field, Object value) {
        BusProvider.post(new FormEvent(lifeSignObject, field, value));
    }


    public void initialBeanView(ViewGroup viewGroup) {
        // baseView must exist before the fill passes because each annotated id is looked up inside
        // it; onAfterInitial runs last so it sees filled fields.
        baseView = getBeanView(viewGroup);
        autoFillField(this.getClass());
        autoFillDeclaredField(this.getClass());

        onAfterInitial();
    }

    /**
     * getFields returns public fields including inherited ones; the recursion walks up the
     * superclasses and stops when the next one is BeanView, so BeanView's own fields are never
     * scanned.
     */
    private void autoFillField(Class<?> clas) {
        Field[] fields = clas.getFields();
        for (Field field : fields) {

            AutoResId anno = field.getAnnotation(AutoResId.class);
            if (anno != null) {
                // Each annotated field fails fast with a message naming the class and field: an
                // empty value, a name AttrGet.getId resolves to 0 (not found), or an id missing
                // from baseView.
                if (anno.value().equals("")) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 配置错误 必须配置成R.id.xxx");
                }
                int id = AttrGet.getId("id", anno.value());
                if (id == 0) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 未能找到配置的Id：" + anno.value());
                }
                View v = baseView.findViewById(id);
                if (v == null) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 根据配置的Id：" + anno.value() + "未能找View");
                }

                try {
                    // Public fields need no setAccessible; a view whose type does not fit the
                    // field raises an unchecked IllegalArgumentException that is not caught here.
                    field.set(this, v);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }

            }
        }
        Class<?> superClass = clas.getSuperclass();
        if (superClass == BeanView.class) {
            return;
        } else {
            autoFillField(superClass);
        }
    }

    /**
     * getDeclaredFields covers private fields of each class in the chain, so a public annotated
     * field is set again here with the same view.
     */
    private void autoFillDeclaredField(Class<?> clas) {
        Field[] fields = clas.getDeclaredFields();
        for (Field field : fields) {

            AutoResId anno = field.getAnnotation(AutoResId.class);
            if (anno != null) {
                if (anno.value().equals("")) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 配置错误 必须配置成R.id.xxx");
                }
                int id = AttrGet.getId("id", anno.value());
                if (id == 0) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 未能找到配置的Id：" + anno.value());
                }
                View v = baseView.findViewById(id);
                if (v == null) {
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 根据配置的Id：" + anno.value() + "未能找View");
                }
                try {
                    // Access is opened only for the write and closed again when the write
                    // succeeds.
                    field.setAccessible(true);
                    field.set(this, v);
                    field.setAccessible(false);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (IllegalArgumentException e) {
                    // Thrown when the found view's class cannot be assigned to the field's type;
                    // the message gives the field, the id name and the view's class.
                    throw new RuntimeException(getClass().getName() + " " + field.getName() + " 与类型 " + anno.value() + "（" + v.getClass().getName() + "）不一致");
                }

            }
        }
        Class<?> superClass = clas.getSuperclass();
        if (superClass == BeanView.class) {
            return;
        } else {
            autoFillDeclaredField(superClass);
        }
    }


    protected abstract void onAfterInitial();

    protected abstract View getBeanView(ViewGroup viewGroup);

    @Override
    public void onDestroy() {
        // Clearing the sign object stops later lifecycle events for the old fragment from matching
        // this view.
        BusProvider.unregister(eventListener);
        lifeSignObject = null;
    }

    public T getBean() {
        return baseBean;
    }

    public void setBean(T baseBean) {
        this.baseBean = baseBean;
    }

    public void onAttachedToWindow() {

    }

    public View getView() {
        return baseView;
    }

    public abstract void replaceView(View oldView);

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {


    }


    private class EventListener {
        @Subscribe
        public void onUpdate(BeanUpdateEvent event) {
            // Identity comparison: only this exact bean object triggers a rebuild, not an equal
            // copy.
            if (baseBean == event.getBean()) {
                replaceView(baseView);
            }
        }

        @Subscribe
        public void onFragmentLifeEvent(FragmentLifeEvent event) {
            if (lifeSignObject == event.getFragment()) {
                // 1: pause, 2: resume, 3: destroy
                switch (event.getState()) {
                    case 1:
                        onPause();
                        break;
                    case 2:
                        onResume();
                        break;
                    case 3:
                        onDestroy();
                        break;
                }
            }
        }
    }

}
