/*
 * Plain mutable holder for drawing values; ratio starts at -1, gravity at -2, and the margins stay
 * null until set.
 */
package colors;

public class DrawParams {
    public float ratio = -1;
    public int gravity = -2;

    public Float leftMargin;
    public Float rightMargin;
    public Float topMargin;
    public Float bottomMargin;
    public float scaleX;
    public float scaleY;
}
