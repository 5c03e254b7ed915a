/*
 * Float and int helpers for interpolation, tolerance checks, floor modulo and distances;
 * maxDistance measures the point against all four rectangle corners with distance and keeps the
 * largest through maxOfFour.
 */
package geometry;

public final class FloatMath {

    private FloatMath() {}

    public static final float EPSILON = 0.0001f;

    /**
     * t of 0 gives a and t of 1 gives b; values outside 0..1 extrapolate, e.g. lerp(0, 10, 1.5) =
     * 15.
     */
    public static float lerp(float a, float b, float t) {
        return a * (1 - t) + b * t;
    }

    /**
     * True when value reaches margin within epsilon, e.g. 0.99995 with margin 1 and epsilon 0.0001
     * gives 1.00005 >= 1.
     */
    public static boolean isWithin(float value, float margin, float epsilon) {
        return value + epsilon >= margin;
    }

    // Floor modulo: the result takes the sign of the divisor
    public static float floatMod(float x, int m) {
        float divisor = m;
        // The cast truncates toward zero, so for floatMod(-7.5, 4) the quotient is -1; the signs
        // differ and -4 != -7.5, so -2 is used and the result is -7.5 + 8 = 0.5.
        int quotient = (int) (x / divisor);
        return x - (Math.signum(x) * divisor < 0.0f && quotient * m != x ? quotient - 1 : quotient) * m;
    }

    public static float maxDistance(float x, float y, float left, float top, float right, float bottom) {
        float d1 = distance(x, y, left, top);
        float d2 = distance(x, y, right, top);
        float d3 = distance(x, y, right, bottom);
        float d4 = distance(x, y, left, bottom);
        return maxOfFour(d1, d2, d3, d4);
    }

    /**
     * On ties a later argument is picked, which returns the same value.
     */
    private static float maxOfFour(float a, float b, float c, float d) {
        return a > b && a > c && a > d ? a :
                b > c && b > d ? b :
                        c > d ? c : d;
    }

    // Floor modulo: the result takes the sign of the divisor
    public static int intMod(int x, int m) {
        int quotient = x / m;
        // x ^ m is negative only when the signs differ; intMod(-7, 3) has quotient -2, -6 != -7,
        // so -3 is used and -7 + 9 = 2.
        return x - ((x ^ m) < 0 && quotient * m != x ? quotient - 1 : quotient) * m;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
}
