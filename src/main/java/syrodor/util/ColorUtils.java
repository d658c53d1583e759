package syrodor.util;

import java.awt.Color;

/**
 * Colour helpers.
 */

public class ColorUtils {
  /**
   * A saturated colour of c's hue (red for a grey): the full colour of that hue, with the given
   * share (0 to 1) of c mixed in.
   */
  public static Color saturate(Color c, float share) {
    float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
    // Full saturation and brightness of c's hue. A grey has hue 0, which gives red.
    Color full = Color.getHSBColor(hsb[0], 1f, 1f);
    // Mixed in 0-255 and then scaled to 0-1. Grey (128,128,128) with share 0.5 gives (191.5, 64,
    // 64)/255. A share outside 0-1 can leave that range and make the constructor throw.
    return new Color((full.getRed() + (c.getRed() - full.getRed()) * share) / 255,
        (full.getGreen() + (c.getGreen() - full.getGreen()) * share) / 255,
        (full.getBlue() + (c.getBlue() - full.getBlue()) * share) / 255);
  }
}
