/*
 * Replacement of AndroidPicker (not served by any registry): the wheel's divider settings, which
 * the pickers here draw as the lines between the rows of their wheels.
 */
package cn.qqtheme.framework.widget;

public class WheelView {

    /** The divider between a wheel's rows: its thickness, colour and the share of width it leaves out. */
    public static class DividerConfig {
        public float thick = 1;
        public int color = 0xFF999999;
        public float ratio;

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }
}
