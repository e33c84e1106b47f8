/*
 * Validates an object's FieldCheck-annotated fields by reflection. The factory collects annotated
 * fields once, in declaration order. checkFields then tests them in that order, stops at the first
 * failure, and keeps that annotation's errmsg for getErrMsg. Which rule applies depends on the
 * value's runtime type. A null value fails under NOT_NULL or NOT_EMPTY, Booleans are checked
 * against checkBoolean, Numbers against minValue and maxValue, and Strings for blankness and
 * RegExp.
 */
package com.fenrivan.framework.helper;

import com.fenrivan.framework.iface.FieldCheck;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FieldCheckHelper {

    private List<Field> fieldList;
    private List<FieldCheck> fieldCheckList;

    private String errMsg;
    private Object obj;

    private static final String NoErrMsg = "无错误";

    public static FieldCheckHelper get(Object obj) {
        return new FieldCheckHelper(obj);
    }

    private FieldCheckHelper(Object obj) {
        fieldList=new ArrayList<>();
        fieldCheckList=new ArrayList<>();

        this.obj = obj;

        // getDeclaredFields covers this class's own fields, private ones included. getFields adds
        // public ones, inherited ones included. A public field declared here is therefore listed
        // twice and checked twice, with the same result each time.
        addFields(obj.getClass().getDeclaredFields());
        addFields(obj.getClass().getFields());
    }

    private void addFields(Field[] fields) {
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            FieldCheck fieldCheck = field.getAnnotation(FieldCheck.class);
            if (fieldCheck == null) continue;
            fieldList.add(field);
            fieldCheckList.add(fieldCheck);
        }
    }

    private boolean checkField(Field field, FieldCheck fieldCheck) {
        // Needed so that private fields can be read.
        field.setAccessible(true);

        Object obj = null;
        try {
            // If reading fails, the value stays null and is judged as a null field.
            obj = field.get(this.obj);
        } catch (Exception e) {
            StackHelper.printStack(e);
        }

        if (fieldCheck.NOT_NULL() || fieldCheck.NOT_EMPTY())
            if (obj == null)
                return false;

        // Values of any other type pass once the null check is done.
        if (obj instanceof Boolean) {

            if (fieldCheck.checkBoolean() == FieldCheck.CheckBoolean.TRUE)
                if (obj.equals(false))
                    return false;
            if (fieldCheck.checkBoolean() == FieldCheck.CheckBoolean.FALSE)
                if (obj.equals(true))
                    return false;

        } else if (obj instanceof Number) {
            // For example, with minValue 1 and maxValue 10, an Integer 5 passes and 11 fails.
            // Bounds are inclusive.
            double doubleVal = ((Number) obj).doubleValue();
            if (doubleVal < fieldCheck.minValue() || doubleVal > fieldCheck.maxValue())
                return false;
        } else if (obj instanceof String) {
            String val = String.valueOf(obj);

            // A whitespace-only value such as "  " fails here.
            if (fieldCheck.NOT_EMPTY() && (obj == null || val.trim().isEmpty()))
                return false;
            // An empty RegExp turns the pattern test off.
            if (!fieldCheck.RegExp().isEmpty() && !RegExp.test(val, fieldCheck.RegExp()))
                return false;
        }

        return true;
    }

    public boolean checkFields() {
        // Reset on each run, so a pass after an earlier failure reports NoErrMsg.
        errMsg = NoErrMsg;
        for (int i = 0; i < fieldList.size(); i++) {
            Field field = fieldList.get(i);
            FieldCheck fieldCheck = fieldCheckList.get(i);
            if (!checkField(field, fieldCheck)) {
                errMsg = fieldCheck.errmsg();
                return false;
            }
        }
        return true;
    }

    /**
     * Null until checkFields has run.
     */
    public String getErrMsg() {
        return errMsg;
    }

}
