package syrodor.util;

import java.awt.Color;

/**
 * Colour helpers.
 */

public class ColorUtils {
  /**
   * The colour with its saturation set to the given fraction (0 to 1).
   */
  public static Color saturate(Color c, float saturation) {
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    return Color.getHSBColor(hsb[0], saturation, hsb[2]);
  }
}
