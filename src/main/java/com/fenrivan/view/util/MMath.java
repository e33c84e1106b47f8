/*
 * Scales a normalized arctangent of the ratio by the second argument.
 */
package com.fenrivan.view.util;

public class MMath {

    public static double actan(double v1, double v2) {

        // Atan lies in (-π/2, π/2), so d lies in (-1, 1). Example: v1 = v2 = 1 gives d = 0.5 and a
        // result near 0.9995.
        double d = Math.atan(v1 / v2) * 2 / Math.PI;

        return v2 * (d / 0.50025);
    }

}
