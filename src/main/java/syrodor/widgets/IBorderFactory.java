package syrodor.widgets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The borders the widgets share.
 */
public class IBorderFactory {

    /** A border that takes no space. */
    public static Border createEmptyBorder() {
        return BorderFactory.createEmptyBorder();
    }

    /** A border that takes the given space and paints nothing. */
    public static Border createEmptyBorder(int top, int left, int bottom, int right) {
        return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    /** A one pixel line in the look and feel's dark shadow colour. */
    public static Border createLineBorder() {
        // The colour is read from the current Metal theme at each call; a border made earlier
        // keeps its colour.
        return BorderFactory.createLineBorder(MetalLookAndFeel.getControlDarkShadow());
    }
}
