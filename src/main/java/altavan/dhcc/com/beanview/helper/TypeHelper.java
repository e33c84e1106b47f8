/*
 * Turns text attribute values into Android values. An input type name becomes InputType flags, a
 * colour string becomes an ARGB int, and a string becomes a float. It also formats numbers to a
 * fixed count of decimals.
 */
package altavan.dhcc.com.beanview.helper;

import android.text.InputType;

import com.fenrivan.framework.helper.AttrGet;

public class TypeHelper {
    public static int getInputTypeByName(String inputType) {
        int id = InputType.TYPE_CLASS_TEXT;
        // Names are matched case-insensitively, and anything unknown falls back to plain text.
        // "number" maps to the phone keypad class. A null name throws on toLowerCase.
        if (inputType.toLowerCase().equals("number")) {
            id = InputType.TYPE_CLASS_PHONE;
        } else if (inputType.toLowerCase().equals("numberdecimal")) {
            id = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        } else if (inputType.toLowerCase().equals("password")) {
            id = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return id;
    }

    public static int getColorFromString(String colorString, int defaultColor) {
        if (colorString == null) {
            return defaultColor;
        }
        if (colorString.startsWith("#")) {
            String color = colorString.substring(1);
            if (color.length() == 6) {
                // Subtracting 0x1000000 from a 24-bit RGB value gives the same bits with alpha
                // 0xFF. Example: "#ff0000" is 0xFF0000, and minus 0x1000000 that is -0x10000, or
                // 0xFFFF0000, opaque red. Non-hex digits throw NumberFormatException.
                return Integer.parseInt(color, 16) - 0x1000000;
            } else if (color.length() == 3) {
                // The three-digit form doubles each digit, so "#abc" becomes "aabbcc".
                return Integer.parseInt("" +
                        color.charAt(0) +
                        color.charAt(0) +
                        color.charAt(1) +
                        color.charAt(1) +
                        color.charAt(2) +
                        color.charAt(2), 16) - 0x1000000;
            }
            return defaultColor;
        }
        // Otherwise the string is taken as a colour resource name; an id of 0 means no such
        // resource.
        int id = AttrGet.getId("color", colorString);
        if (id == 0) {
            return defaultColor;
        }
        return AttrGet.getColorRes(id);
    }

    public static float getFloatFromString(String floatString, float defaultFloat) {
        float result = defaultFloat;
        try {
            // Any parse failure, null included, leaves the default in place.
            result = Float.parseFloat(floatString);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * digits is the number of decimal places, e.g. (3.14159, 2) gives "3.14" with the default locale's
     * separator.
     */
    public static String roundDown(double value, int digits) { //这里将传入的值转换为所需要的位数
        return String.format("%." + digits + "f", value);
    }
}
