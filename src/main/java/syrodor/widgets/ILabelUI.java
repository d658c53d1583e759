/*
 * Lays out, measures and paints label text that contains <sub>...</sub> and <sup>...</sup> runs,
 * drawing those runs in a smaller font shifted below or above the baseline. layoutCL sizes the
 * text with computeStringWidth, which shrinks the font at each opening tag and grows it back at
 * each closing tag. When text is too wide, layoutCL clips it to a prefix, closes any open script
 * run and appends "...", then places the text and icon rectangles inside viewR. paintEnabledText
 * and paintDisabledText set a colour and pass the returned string to paintString, which draws it
 * segment by segment. The static scriptSizeDifference and baselineOffset are shared by measuring
 * and painting.
 */
package syrodor.widgets;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

/**
 * A replacement for MetalLabelUI that supports sub/sup script labels.
 */

public class ILabelUI extends MetalLabelUI {
  /**
   * This method overrides the MetalLabelUI implementation.
   */
  
  protected String layoutCL(JLabel label, FontMetrics fontMetrics, String text,
                            Icon icon, Rectangle viewR, Rectangle iconR, Rectangle textR)
  {
    // Since this is fixed at true, LEADING always resolves to LEFT and TRAILING to RIGHT, whatever
    // the component's orientation.
    boolean leftToRight = true;
    int hAlign = label.getHorizontalAlignment();
    int vAlign = label.getVerticalAlignment();
    int hTextPosition = label.getHorizontalTextPosition();
    int vTextPosition = label.getVerticalTextPosition();

    // After these switches, later tests only need to handle LEFT, RIGHT and CENTER.
    switch (hAlign) {
    case SwingConstants.LEADING : hAlign = (leftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT; break;
    case SwingConstants.TRAILING: hAlign = (leftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT; break;
    }

    switch (hTextPosition) {
    case SwingConstants.LEADING : hTextPosition = (leftToRight) ? SwingConstants.LEFT : SwingConstants.RIGHT; break;
    case SwingConstants.TRAILING: hTextPosition = (leftToRight) ? SwingConstants.RIGHT : SwingConstants.LEFT; break;
    }
        
    /* Initialize the icon bounds rectangle iconR.
     */
    
    if (icon != null) {
      // Only the size is set here; iconR.x and iconR.y keep the caller's values, which serve as
      // the origin in the bounding-box step below.
      iconR.width = icon.getIconWidth();
      iconR.height = icon.getIconHeight();
    }

    else {
      iconR.height = 0;
      iconR.width = 0;
    }

    /* Initialize the text bounds rectangle textR.  If a null
     * or and empty String was specified we substitute "" here
     * and use 0,0,0,0 for textR.
     */
    
    boolean textIsEmpty = (text == null || text.equals(""));
    View view = null;
    
    if (textIsEmpty) {
      textR.height = 0;
      textR.width = 0;
      text = "";
    }
        
    else {
      // A View stored under BasicHTML.propertyKey takes over measuring: its preferred spans size
      // textR, and the sub/sup clipping below is skipped for it.
      view = (label != null) ?
        (View) label.getClientProperty(javax.swing.plaf.basic.BasicHTML.propertyKey)
        : null;
      
      if (view != null)  {
        textR.width = (int) view.getPreferredSpan(View.X_AXIS);
        textR.height = (int) view.getPreferredSpan(View.Y_AXIS);
      }
    
      else {
        textR.height = fontMetrics.getHeight();
        // The height is that of the full-size font, while the width counts script characters at
        // the smaller size and skips recognised tags.
        textR.width = computeStringWidth(text, label);
      }
    }
    
    /* Unless both text and icon are non-null, we effectively ignore
     * the value of textIconGap.
     */
    
    int textIconGap = label.getIconTextGap();
    int gap = (textIsEmpty || icon == null) ? 0 : textIconGap;
    
    if (!textIsEmpty) {
      
      /* If the label text string is too wide to fit within the available
       * space "..." and as many characters as will will fit will be
       * displayed instead.
       */

      /* Text between <sub> and </sub> tags doesn't get clipped.
       */
                
      int availTextWidth;
      
      // Text centred over the icon may use the whole view width; beside the icon, the icon width
      // and gap are subtracted.
      if (hTextPosition == SwingConstants.CENTER)
        availTextWidth = viewR.width;
        
      else
        availTextWidth = viewR.width - (iconR.width + gap);
        
      if (textR.width > availTextWidth) {
        if (view == null) {
          Font f = label.getFont();
          FontMetrics fmSaved = fontMetrics;
          String clipString = "...";
          // Starting at the width of "..." reserves room for the ellipsis. Example: availTextWidth
          // 60, "..." 9 wide, characters 10 wide: five characters give 59, a sixth would give 69,
          // so the loop stops with nChars 5.
          int width = SwingUtilities.computeStringWidth(fontMetrics, clipString);
          int subCount = 0, supCount = 0;
          int nChars = 0;
          while (nChars < text.length()) {
            char c = text.charAt(nChars);
            if (c == '<') {
              // A tag runs to the next '>' inclusive, or to the end of the text if there is none;
              // unrecognised tags fall through and their '<' is counted as a normal character.
              int end = text.indexOf('>', nChars) + 1;
              end = (end == 0) ? text.length() : end;
              String tag = text.substring(nChars, end).toLowerCase();
              if (tag.equals("<sub>") || tag.equals("<sup>")) {
                // Each opening tag takes scriptSizeDifference off the current size, so nested tags
                // shrink further; closing tags add it back.
                f = new Font(f.getName(), f.getStyle(), f.getSize() - scriptSizeDifference);
                fontMetrics = label.getFontMetrics(f);
                if (tag.equals("<sub>")) {
                  subCount++;
                } else {
                  supCount++;
                }
                nChars = end;
                continue;
              } else if (tag.equals("</sub>") || tag.equals("</sup>")) {
                f = new Font(f.getName(), f.getStyle(), f.getSize() + scriptSizeDifference);
                fontMetrics = label.getFontMetrics(f);
                if (tag.equals("</sub>")) {
                  subCount--;
                } else {
                  supCount--;
                }
                nChars = end;
                continue;
              }            
            }
            int cWidth = fontMetrics.charWidth(c);
            if ((width + cWidth) > availTextWidth) { // no more room
              // If the character that does not fit comes straight after an opening tag, the tag is
              // dropped too, with its counter and font change undone, so the result does not end
              // in an empty script run.
              if (nChars > 4) { // check to see if last tag end here
                String tag = text.substring(nChars - 5, nChars).toLowerCase();
                if (tag.equals("<sup>") || tag.equals("<sub>")) {
                  // need to remove initial tag
                  f = new Font(f.getName(), f.getStyle(), f.getSize() + scriptSizeDifference);
                  fontMetrics = label.getFontMetrics(f);
                  if (tag.equals("<sub>")) {
                    subCount--;
                  } else {
                    supCount--;
                  }
                  nChars -= 5;
                }
              }
              break;
            }
            width += cWidth;
            nChars++;
          }
          // The fitting prefix is kept, then any open run is closed, so paintString finds the end
          // tag before reaching "...".
          text = text.substring(0, nChars);          
          if (subCount > 0) {
            // terminate with </sub> first
            text = text + "</sub>";
            f = new Font(f.getName(), f.getStyle(), f.getSize() + scriptSizeDifference);
          }
          if (supCount > 0) {
            // terminate with </sup> first
            text = text + "</sup>";
            f = new Font(f.getName(), f.getStyle(), f.getSize() + scriptSizeDifference);
          }
          text = text + clipString;
          // This width includes the space reserved for the ellipsis.
          textR.width = width;
          fontMetrics = fmSaved;
        }
        
        else
          textR.width = availTextWidth;
      }
    }
        
    /* Compute textR.y and textR.x.  These are relative to the left
     * edge of the text bounding box.
     */
    
    if (vTextPosition == SwingConstants.TOP) {
      // Text beside the icon is top-aligned with it; text over a centred icon sits fully above it,
      // one text height plus the gap.
      if (hTextPosition != SwingConstants.CENTER)
        textR.y = 0;
            
      else
        textR.y = -(textR.height + gap);
    }
        
    else if (vTextPosition == SwingConstants.CENTER) {
      // Example: icon height 16 and text height 12 give y = 8 - 6 = 2, centring the text on the
      // icon.
      textR.y = (iconR.height / 2) - (textR.height / 2);
    }
        
    else { // (verticalTextPosition == BOTTOM)
      if (hTextPosition != SwingConstants.CENTER)
        textR.y = iconR.height - textR.height;
            
      else
        textR.y = iconR.height + gap;
    }

    // Positions are relative to an icon at x 0: LEFT ends the text one gap before the icon, and
    // the default places it one gap after.
    if (hTextPosition == SwingConstants.LEFT)
      textR.x = -(textR.width + gap);
        
    else if (hTextPosition == SwingConstants.CENTER)
      textR.x = (iconR.width / 2) - (textR.width / 2);
        
    else
      textR.x = iconR.width + gap;
        
    /* labelR is the rectangle that contains iconR and textR.
     * Move it to its proper position given the labels
     * horizontal and vertical alignments.
     */
    
    int labelR_x = Math.min(iconR.x, textR.x);
    // labelR is the union of both rectangles and is used only to work out the shift dx, dy.
    int labelR_width = Math.max(iconR.x + iconR.width,
                                textR.x + textR.width) - labelR_x;
    int labelR_y = Math.min(iconR.y, textR.y);
    int labelR_height = Math.max(iconR.y + iconR.height,
                                 textR.y + textR.height) - labelR_y;
    int dx, dy;

    if (vAlign == SwingConstants.TOP) {
      dy = viewR.y - labelR_y;
    }
        
    else if (vAlign == SwingConstants.CENTER) {
      // Example: viewR.y 0 and height 40 with labelR_y 0 and height 20 give dy = 20 - 10 = 10.
      dy = (viewR.y + (viewR.height / 2)) - (labelR_y + (labelR_height / 2));
    }
        
    else { // (verticalAlignment == BOTTOM)
      dy = (viewR.y + viewR.height) - (labelR_y + labelR_height);
    }

    if (hAlign == SwingConstants.LEFT) {
      dx = viewR.x - labelR_x;
    }
        
    else if (hAlign == SwingConstants.RIGHT) {
      dx = (viewR.x + viewR.width) - (labelR_x + labelR_width);
    }
        
    else { // (horizontalAlignment == CENTER)
      // Same centring as the vertical case, using widths.
      dx = (viewR.x + (viewR.width / 2)) - (labelR_x + (labelR_width / 2));
    }

    /* Translate textR and iconR by dx,dy.
     */
    
    textR.x += dx;
    // Both rectangles get the same shift, so their relative layout is kept.
    textR.y += dy;

    iconR.x += dx;
    iconR.y += dy;

    // The paint methods receive this string, which may be clipped and carry added closing tags and
    // "...".
    return text;
  }

  /**
   * Adds up per-character widths at the current script size. Example: "H<sub>2</sub>O" gives
   * width(H) + smallWidth(2) + width(O); a '<' that does not start one of the four tags counts as
   * a character.
   */
  protected int computeStringWidth(String text, JLabel label) {
    int width = 0;
    Font f = label.getFont();
    FontMetrics fm = label.getFontMetrics(f);
    int nChars = 0;
    while (nChars < text.length()) {
      char c = text.charAt(nChars);
      if (c == '<') {
        int end = text.indexOf('>', nChars) + 1;
        end = (end == 0) ? text.length() : end;
        String tag = text.substring(nChars, end).toLowerCase();
        if (tag.equals("<sub>") || tag.equals("<sup>")) {
          f = new Font(f.getName(), f.getStyle(), f.getSize() - scriptSizeDifference);
          fm = label.getFontMetrics(f);
          nChars = end;
          continue;
        } else if (tag.equals("</sub>") || tag.equals("</sup>")) {
          f = new Font(f.getName(), f.getStyle(), f.getSize() + scriptSizeDifference);
          fm = label.getFontMetrics(f);
          nChars = end;
          continue;
        }
      }
      width += fm.charWidth(c);
      nChars++;
    }
    return width;
  }
  
  /**
   * Points removed from the font size for script text, both when measuring and when painting.
   */
  private static int scriptSizeDifference = 2;
  /**
   * Pixels by which sub text is drawn lower and sup text higher than the baseline.
   */
  private static int baselineOffset = 3;
  
  /**
   * Scripts do not nest here: everything up to the matching end tag is drawn in subFont as plain
   * text. An opening tag with no end tag stops painting at that point.
   */
  protected void paintString(Graphics canvas, String text, int x, int y) {
    Font normalFont = canvas.getFont();
    FontMetrics normalFm = canvas.getFontMetrics();
    Font subFont = new Font(normalFont.getName(), normalFont.getStyle(),
      (normalFont.getSize() - ILabelUI.scriptSizeDifference));
    FontMetrics subFm = canvas.getFontMetrics(subFont);
    int cX = x;
    int begin = 0;
    int end = 0;
    while (begin < text.length()) {
      // find next tag
      end = text.indexOf("<", begin);
      // With no '<' left, the rest of the text is drawn as one segment.
      end = (end == -1) ? text.length() : end;
      if (end > begin) {
        // plain text before the next tag
        String segment = text.substring(begin, end);
        canvas.setFont(normalFont);
        canvas.drawString(segment, cX, y);
        cX += normalFm.stringWidth(segment);
        begin = end;
      } else {
        // <sub> or <sup> tag encountered
        int tagEnd = begin + 5;
        // Clamped so that a short tail such as "<su" does not read past the end.
        tagEnd = (tagEnd > text.length()) ? text.length() : tagEnd;
        String tag = text.substring(begin, tagEnd).toLowerCase();
        if (tag.equals("<sub>")) {
          begin += 5;
          end = text.indexOf("</sub>", begin);
          if (end == -1) {
            // no end tag found
            canvas.setFont(normalFont);
            return;
          } else {
            String segment = text.substring(begin, end);
            canvas.setFont(subFont);
            canvas.drawString(segment, cX, y + ILabelUI.baselineOffset);
            cX += subFm.stringWidth(segment);
            // Skips the six-character closing tag.
            begin = end + 6;
          }
        } else if (tag.equals("<sup>")) {
          begin += 5;
          end = text.indexOf("</sup>", begin);
          if (end == -1) {
            // no end tag found
            canvas.setFont(normalFont);
            return;
          } else {
            String segment = text.substring(begin, end);
            canvas.setFont(subFont);
            canvas.drawString(segment, cX, y - ILabelUI.baselineOffset);
            cX += subFm.stringWidth(segment);
            begin = end + 6;
          }
        } else {
          // no recognized html tag
          // treat as a normal string
          end = text.indexOf("<", begin + 1);
          end = (end == -1) ? text.length() : end;
          int closeBracket = text.indexOf(">", begin);
          closeBracket = (closeBracket == -1) ? text.length() : closeBracket;
          // The segment ends at the earlier of the next '<' and the first '>'. For "a<b>c" this
          // draws "<b", and the next pass draws ">c" as plain text.
          end = (closeBracket < end) ? closeBracket : end;
          String segment = text.substring(begin, end);
          canvas.setFont(normalFont);
          canvas.drawString(segment, cX, y);
          cX += normalFm.stringWidth(segment);
          begin = end;
        }
      }
    }
  }

  
  /**
   * This method overrides the MetalLabelUI implementation.
   */
  
  protected void paintEnabledText(JLabel label, Graphics canvas, String text,
                                  int textX, int textY)
  {
    // Uses the label's foreground colour with the same sub/sup painting.
    canvas.setColor(label.getForeground());
    paintString(canvas, text, textX, textY);
  }

  /**
   * This method overrides the MetalLabelUI implementation.
   */
  
  protected void paintDisabledText(JLabel label, Graphics canvas,
                                   String text, int textX, int textY)
  {
    Color background = label.getBackground();
    // Disabled text is drawn in a darker shade of the background colour.
    canvas.setColor(background.darker());
    paintString(canvas, text, textX, textY);
  }
  
  /**
   * Returns a new instance on each call; the component argument is not used.
   */
  public static ComponentUI createUI(JComponent x) {
    return new ILabelUI();
  }
}
