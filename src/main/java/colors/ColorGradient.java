/*
 * Expands a color list by inserting number interpolated RGB colors between each pair of differing
 * neighbours, keeping each original color once and the final color last.
 */
package colors;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class ColorGradient {

    //动态设置颜色渐变数量

    public static List<Integer> interpolateColors(List<Integer> colors, int number) {
        // A non-positive count returns the input list itself, not a new list; an empty input gives
        // an empty result.
        if (number <= 0) return colors;
        List<Integer> result = new ArrayList<>();

        for (int index = 0; index < colors.size(); index++) {
            final int color1 = colors.get(index);
            if (index == colors.size() - 1) {
                result.add(color1);
                break;
            }
            final int color2 = colors.get(index + 1);

            if (color1 == color2) {
                result.add(color1);
                continue;
            }

            // Each pair yields n colors with fractions i/n from 0 up to but not including 1, so
            // the pair's end color comes from the next pair or the final add; for red to blue with
            // number 1, n is 2, giving red then (127, 0, 127).
            int n = number + 1;
            for (int i = 0; i < n; i++) {
                final float fraction = (float) i / n;
                int color = 0;
                if (color1 == color2) {
                    color = color1;
                } else {
                    final float a = 1 - fraction;
                    final int r1 = Color.red(color1);
                    final int g1 = Color.green(color1);
                    final int b1 = Color.blue(color1);

                    final int r2 = Color.red(color2);
                    final int g2 = Color.green(color2);
                    final int b2 = Color.blue(color2);

                    // Color.rgb makes every result fully opaque, so input alpha is dropped, and
                    // the casts truncate toward zero.
                    color = Color.rgb((int) (r1 * a + r2 * fraction),
                            (int) (g1 * a + g2 * fraction),
                            (int) (b1 * a + b2 * fraction));
                }
                result.add(color);
            }

        }
        return result;
    }
}
