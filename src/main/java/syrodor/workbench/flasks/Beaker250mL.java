/*
 * Draws a 250 mL beaker in two poses, tipped (state 1) and upright (any other state), along with
 * its liquid level, solid contents, graduation marks and outline, all as fixed pixel lines inside
 * the beaker's box. setState picks the pose and rebuilds a bounding shape made of rectangles,
 * shifted to the current position, while contains tests points against a row-by-row outline of the
 * same pose. paintVolume turns the solution's volume into a percentage of its maximum and passes
 * that level to a fall-through switch that fills rows from the bottom up. Solids reuse that fill
 * for their body and add a small heap drawn one row at a time by drawPortion. Every drawing method
 * reads getState() when it is called, so the pose in effect at paint time decides which table is
 * used.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.widgets.IShape;
import syrodor.widgets.desktop.RelativeLocation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <P><CODE>Beaker250mL</CODE> is a subclass of <CODE>FlaskRenderer</CODE>
 * which draws a 250 mL beaker.</P>
 */

public class Beaker250mL extends FlaskRenderer {
  
  /**
   * Sets up the per-state tables inherited from FlaskRenderer: state 3 is taken out of the allowed
   * set, states 0, 2 and 4 share the 38x36 upright box, and state 1 gets the larger 45x47 tipped
   * box. The starting size comes from slot 0, the upright pose.
   */
  public Beaker250mL(Solution s) {
    
    super(s); 
    
    // Set number of states supported
    
    statesAllowed.clear(3);
    
    // Set state dimensions
    
    Dimension upright = new Dimension(38, 36);
    Dimension tipped = new Dimension(45, 47);
    dimensions[0] = upright;
    dimensions[2] = upright;
    dimensions[4] = upright;
    dimensions[1] = tipped;
    setDimensions(dimensions[0]);
    // The tipped state 1 joins on its west side and states 2 and 4 join on their north side;
    // offsets are set only for state 1 (y) and state 4 (x).
    juncturePoint[4] = RelativeLocation.NORTH;
    juncturePoint[2] = RelativeLocation.NORTH;
    juncturePoint[1] = RelativeLocation.WEST;
    yOffset[1] = 11;
    xOffset[4] = -12;
  }
  
  
  /**
   * Returns the internal boolean state determining whether a particular
   * point is contained in the bounding polygon of this renderer.
   */
  
  @Override
  public boolean contains(int x, int y) {
    
    boolean returnValue = false;
    
    // The tipped outline is split into eight horizontal bands, each an x range over a y range. The
    // bands widen to the full 0..44 width at rows 22..30 and narrow toward the tip at rows 42..46.
    // For example, (20, 45) lies in the last band (x 19..30), while (10, 45) lies in no band.
    if (getState() == 1) {
      returnValue =
      ( ((x >= 19) && (x <= 23)) && ((y >= 0) &&  (y <= 3))  ) ||
      ( ((x >= 13) && (x <= 29)) && ((y >= 4) &&  (y <= 9))  ) ||
      ( ((x >= 7) && (x <= 35)) && ((y >= 10) && (y <= 15))  ) ||
      ( ((x >= 2) && (x <= 41)) && ((y >= 16) && (y <= 21))  ) ||
      ( ((x >= 0) && (x <= 44)) && ((y >= 22) && (y <= 30))  ) ||
      ( ((x >= 7) && (x <= 41)) && ((y >= 31) && (y <= 35))  ) ||
      ( ((x >= 13) && (x <= 36)) && ((y >= 36) && (y <= 41)) ) ||
      ( ((x >= 19) && (x <= 30)) && ((y >= 42) && (y <= 46)) );
    } else {
      // The upright outline has a rim band about 37 pixels wide over rows 0..8, the body at x
      // 5..35 down to row 33, and a slightly narrower base at rows 34..35.
      returnValue= ((x >= 1) && (x <= 37))  && ((y >= 0) && (y <= 3)) ||
        ((x >= 0) && (x <= 37)) && ((y >= 4) && (y <= 8)) ||
        ((x >= 5) && (x <= 35)) && ((y >= 9) && (y <= 33)) ||
        ((x >= 6) && (x <= 34)) && ((y >= 34) && (y <= 35));
    }
    
    return returnValue;
    
  }
  
  /**
   * <CODE>setState</CODE> overrides from the superclass by creating an
   * <CODE>IShape</CODE> to approximate the bounding polygon of this flask.
   * 
   */
  
  @Override
  public void setState(int theState) {
    
    // getState() below is read after the superclass call, so the shape matches whatever state that
    // call leaves in effect.
    super.setState(theState);
    
    // A new shape is built on every call, so regions from the previous pose never carry over.
    boundingShape = new IShape();
    
    if (getState() == 1) {
      
      boundingShape.addRegion(new Rectangle(19, 0, 5, 5));
      boundingShape.addRegion(new Rectangle(13, 4, 17, 6));
      boundingShape.addRegion(new Rectangle(7, 10, 29, 6));
      boundingShape.addRegion(new Rectangle(1, 16, 40, 6));
      boundingShape.addRegion(new Rectangle(0, 24, 45, 10));
      boundingShape.addRegion(new Rectangle(9, 30, 32, 7));
      boundingShape.addRegion(new Rectangle(15, 38, 20, 6));
      boundingShape.addRegion(new Rectangle(21, 43, 18, 4));
      
    } else {
      
      boundingShape.addRegion(new Rectangle(1, 0, 37, 4));
      boundingShape.addRegion(new Rectangle(0, 4, 38, 5));
      boundingShape.addRegion(new Rectangle(5, 8, 31, 25));
      boundingShape.addRegion(new Rectangle(6, 34, 22, 2));
      
    }
    
    // Regions are laid out in the beaker's own frame and then shifted once by the position in
    // effect at this call.
    boundingShape.translate(getX(), getY());
    
  }
  
  /**
   * Returns false in every state.
   */
  @Override
  public boolean isDetailSupported() { return false; }
  
  /**
   * Handling volume indicator positioning and size.
   */
  
  @Override
  public void paintVolume(Graphics canvas) {
    
    // Liquid volume indicator
    
    if (getArchetype().getLiquidVolume() > 0.0002) {
      // getVolume(), not getLiquidVolume(), is scaled here, and dividing by getMaximumVolume()
      // gives the fill as a rounded percentage. For example, 125 of a 250 maximum gives 12500/250
      // = 50.
      double scaledVolume = getArchetype().getVolume()*100.0;
      double maxMl;
      maxMl = getArchetype().getMaximumVolume();
      int pixels = (int)Math.round(scaledVolume/maxMl);
      
      // In the tipped pose the two-pixel tip at row 45 is drawn here. The switch redraws it for
      // any level of 1 or more, so this line is the only mark when the level rounds to 0.
      if (getState() == 1) {
        
        canvas.drawLine(24, 45, 25, 45);
        
      } else {
        
        // Always show at least the lowest fill level
        
        if (pixels < 3) {
          // The upright table has no cases below 3, so without this floor a small but nonzero
          // level would draw nothing.
          pixels = 3;
        }
        
      }
      
      // Draw the volume indicator
      
      if (pixels > 100) {
        // Volumes above the maximum would give levels over 100, which match no case and would draw
        // nothing.
        pixels = 100;
      }
      
      paintVolume(canvas, pixels);
    }
    
    // Now do solids
    
    double totalMoles = 0;
    double totalVolume = 0;
    // The loop sums over every solid species. The moles only decide whether anything is drawn,
    // while the summed volume sets the height.
    for (int i=0; i < getArchetype().getSolidCount(); i++) {
      SpeciesNode current = getArchetype().getSolidAt(i);
      totalMoles += current.getMoles();
      totalVolume += current.getVolume();
    }
    
    if (totalMoles > 0) {
      
      // The caller's colour is saved and restored at the end, so drawing the solids leaves the
      // canvas colour as it found it.
      Color c = canvas.getColor();
      canvas.setColor(getArchetype().getSolidColor());
      
      // Draw the volume indicator
      
      double maxMl;
      maxMl = getArchetype().getMaximumVolume();
      int pixels = (int)Math.round(100*totalVolume/maxMl);
      pixels = pixels > 100 ? 100 : pixels;
      // The tipped pose gets a shallow heap (an allowance of 4 and 1 level per portion). The
      // upright pose gets a taller one (10 and 3).
      int minPixels = 4;
      int portionSize = 1;
      
      if (getState() != 1) {
        minPixels = 10;
        portionSize = 3;
      }
      
      // Upright example: 50 of a 250 maximum gives 20, raised by 10/2 to 25. The body is then
      // filled to level 15, which is rows 31..34. The loop then draws single rows at levels 25,
      // 22, 19 and 16, which are rows 28..31, each wider than the one above. A level that rounds
      // to 0 is not raised, so nothing below is drawn.
      if (pixels > 0) {
        pixels += minPixels/2;
      }
      
      // A level below the lowest case, such as -4 when the volume rounds to 0, matches nothing and
      // draws no body.
      paintVolume(canvas, pixels-minPixels);
      
      // Now draw the portions
      
      int portion = 1;
      // At most four portions are drawn, each one step lower and wider. The loop stops early once
      // the level drops to 0 or below.
      while ((pixels > 0) && (portion < 5)) {
        drawPortion(canvas, pixels, portion);
        pixels -= portionSize;
        portion++;
      }
      
      // Restore canvas color
      
      canvas.setColor(c);
    }
    
  }
  
  /**
   * Takes a level in percent of the maximum and is used for both the liquid and the solid body.
   * Levels with no matching case draw nothing: in the tipped pose those are negative levels or
   * levels above 100, and upright they are levels below 3 or above 100.
   */
  public void paintVolume(Graphics canvas, int pixels) {
    
    // Each range of fill levels draws its row and falls through to the
    // rows below it, down to the bottom of the flask.
    
    if (getState() == 1) {
      // Tipped rows run from row 30, for levels 38 and up, down to the tip at rows 44..45. For
      // example, level 20 enters at the row-35 line shared by cases 21..19 and draws rows 35
      // through 45.
      switch (pixels) {
        case 100:
        case 99:
        case 98:
        case 97:
        case 96:
        case 95:
        case 94:
        case 93:
        case 92:
        case 91:
        case 90:
        case 89:
        case 88:
        case 87:
        case 86:
        case 85:
        case 84:
        case 83:
        case 82:
        case 81:
        case 80:
        case 79:
        case 78:
        case 77:
        case 76:
        case 75:
        case 74:
        case 73:
        case 72:
        case 71:
        case 70:
        case 69:
        case 68:
        case 67:
        case 66:
        case 65:
        case 64:
        case 63:
        case 62:
        case 61:
        case 60:
        case 59:
        case 58:
        case 57:
        case 56:
        case 55:
        case 54:
        case 53:
        case 52:
        case 51:
        case 50:
        case 49:
        case 48:
        case 47:
        case 46:
        case 45:
        case 44:
        case 43:
        case 42:
        case 41:
        case 40:
        case 39:
        case 38: canvas.drawLine(7, 30, 41, 30);
        case 37:
        case 36:
        case 35:
        case 34: canvas.drawLine(9, 31, 40, 31);
        case 33:
        case 32:
        case 31:
        case 30: canvas.drawLine(10, 32, 39, 32);
        case 29:
        case 28:
        case 27:
        case 26: canvas.drawLine(11, 33, 38, 33);
        case 25:
        case 24:
        case 23:
        case 22: canvas.drawLine(12, 34, 37, 34);
        case 21:
        case 20:
        case 19: canvas.drawLine(13, 35, 36, 35);
        case 18:
        case 17:
        case 16: canvas.drawLine(14, 36, 35, 36);
        case 15:
        case 14: canvas.drawLine(15, 37, 34, 37);
        case 13:
        case 12:
        case 11: canvas.drawLine(16, 38, 33, 38);
        case 10:
        case 9: canvas.drawLine(17, 39, 32, 39);
        case 8:
        case 7: canvas.drawLine(18, 40, 31, 40);
        case 6:
        case 5: canvas.drawLine(19, 41, 30, 41);
        case 4: canvas.drawLine(20, 42, 29, 42);
        case 3:
        case 2: canvas.drawLine(21, 43, 28, 43);
        case 1: canvas.drawLine(22, 44, 27, 44);
        canvas.drawLine(24, 45, 25, 45);
        case 0: // Do nothing, we're out of liquid
      }
    } else {
      // Upright rows run from row 7 at level 100 down to row 34 at levels 3..5. Rows 9..32 all
      // span x 6..34; rows 7, 8, 33 and 34 are cut to fit the rim and the rounded base.
      switch (pixels) {
        case 100: canvas.drawLine(3, 7, 34, 7);
        case 99:
        case 98:
        case 97:
        case 96: canvas.drawLine(5, 8, 34, 8);
        case 95:
        case 94:
        case 93:
        case 92: canvas.drawLine(6, 9, 34, 9);
        case 91:
        case 90:
        case 89:
        case 88: canvas.drawLine(6, 10, 34, 10);
        case 87:
        case 86:
        case 85: canvas.drawLine(6, 11, 34, 11);
        case 84:
        case 83:
        case 82:
        case 81: canvas.drawLine(6, 12, 34, 12);
        case 80:
        case 79:
        case 78:
        case 77: canvas.drawLine(6, 13, 34, 13);
        case 76:
        case 75:
        case 74: canvas.drawLine(6, 14, 34, 14);
        case 73:
        case 72:
        case 71:
        case 70: canvas.drawLine(6, 15, 34, 15);
        case 69:
        case 68:
        case 67: canvas.drawLine(6, 16, 34, 16);
        case 66:
        case 65:
        case 64:
        case 63: canvas.drawLine(6, 17, 34, 17);
        case 62:
        case 61:
        case 60: canvas.drawLine(6, 18, 34, 18);
        case 59:
        case 58:
        case 57:
        case 56: canvas.drawLine(6, 19, 34, 19);
        case 55:
        case 54:
        case 53:
        case 52: canvas.drawLine(6, 20, 34, 20);
        case 51:
        case 50:
        case 49: canvas.drawLine(6, 21, 34, 21);
        case 48:
        case 47:
        case 46:
        case 45: canvas.drawLine(6, 22, 34, 22);
        case 44:
        case 43:
        case 42: canvas.drawLine(6, 23, 34, 23);
        case 41:
        case 40:
        case 39:
        case 38: canvas.drawLine(6, 24, 34, 24);
        case 37:
        case 36:
        case 35:
        case 34: canvas.drawLine(6, 25, 34, 25);
        case 33:
        case 32:
        case 31: canvas.drawLine(6, 26, 34, 26);
        case 30:
        case 29:
        case 28:
        case 27: canvas.drawLine(6, 27, 34, 27);
        case 26:
        case 25:
        case 24: canvas.drawLine(6, 28, 34, 28);
        case 23:
        case 22:
        case 21:
        case 20: canvas.drawLine(6, 29, 34, 29);
        case 19:
        case 18:
        case 17: canvas.drawLine(6, 30, 34, 30);
        case 16:
        case 15:
        case 14:
        case 13: canvas.drawLine(6, 31, 34, 31);
        case 12:
        case 11:
        case 10:
        case 9: canvas.drawLine(6, 32, 34, 32);
        case 8:
        case 7:
        case 6: canvas.drawLine(7, 33, 33, 33);
        case 5:
        case 4:
        case 3: canvas.drawLine(8, 34, 32, 34);
      }
    }
  }
  
  /**
   * The half-width of each heap row grows with the portion number, by 2 pixels per portion when
   * tipped and by 3 when upright. Only levels up to 80 have cases, and levels above that draw no
   * row for that portion.
   */
  private void drawPortion(Graphics canvas, int pixels, int portion) {
    
    // This is similar to the handling of the liquid indicator
    // above, but only a single row is drawn for each portion.
    
    if (getState() == 1) {
      switch (pixels) {
        case 80:
        case 79:
        case 78:
        case 77:
        case 76:
        case 75:
        case 74:
        case 73:
        case 72:
        case 71:
        case 70:
        case 69:
        case 68:
        case 67:
        case 66:
        case 65:
        case 64:
        case 63:
        case 62:
        case 61:
        case 60:
        case 59:
        case 58:
        case 57:
        case 56:
        case 55:
        case 54:
        case 53:
        case 52:
        case 51:
        case 50:
        case 49:
        case 48:
        case 47:
        case 46:
        case 45:
        case 44:
        case 43:
        case 42:
        case 41:
        case 40:
        case 39:
        case 38: canvas.drawLine(21-2*portion, 30, 27+2*portion, 30);
        break;
        case 37:
        case 36:
        case 35:
        case 34: canvas.drawLine(21-2*portion, 31, 27+2*portion, 31);
        break;
        case 33:
        case 32:
        case 31:
        case 30: canvas.drawLine(22-2*portion, 32, 28+2*portion, 32);
        break;
        case 29:
        case 28:
        case 27:
        case 26: canvas.drawLine(23-2*portion, 33, 29+2*portion, 33);
        break;
        case 25:
        case 24:
        case 23:
        case 22: canvas.drawLine(23-2*portion, 34, 29+2*portion, 34);
        break;
        case 21:
        case 20:
        case 19: canvas.drawLine(22-2*portion, 35, 28+2*portion, 35);
        break;
        case 18:
        case 17:
        case 16: canvas.drawLine(22-2*portion, 36, 27+2*portion, 36);
        break;
        case 15:
        case 14: canvas.drawLine(23-2*portion, 37, 26+2*portion, 37);
        break;
        case 13:
        case 12:
        case 11: canvas.drawLine(24-2*portion, 38, 25+2*portion, 38);
        break;
        case 10:
        case 9: canvas.drawLine(25-2*portion, 39, 24+2*portion, 39);
        break;
        case 8:
        case 7: canvas.drawLine(26-2*portion, 40, 23+2*portion, 40);
        break;
        case 6:
        case 5: canvas.drawLine(27-2*portion, 41, 22+2*portion, 41);
        break;
        case 4:
        // Near the tip the half-width grows by only one pixel per portion. Level 2 keeps its right
        // end fixed at x 28, and level 1 ignores the portion entirely.
        case 3: canvas.drawLine(24-portion, 42, 25+portion, 42);
        break;
        case 2: canvas.drawLine(25-portion, 43, 28, 43);
        break;
        case 1: canvas.drawLine(22, 44, 28, 44);
        canvas.drawLine(24, 45, 25, 45);
        break;
      }
    } else {
      // Upright example: portion 2 at level 50 draws row 21 from 21-6 = 15 to 21+6 = 27. The
      // lowest case here is 3, so levels 1 and 2 draw nothing.
      switch (pixels) {
        case 80:
        case 79:
        case 78:
        case 77: canvas.drawLine(19-3*portion, 13, 19+3*portion, 13);
        break;
        case 76:
        case 75:
        case 74: canvas.drawLine(19-3*portion, 14, 19+3*portion, 14);
        break;
        case 73:
        case 72:
        case 71:
        case 70: canvas.drawLine(19-3*portion, 15, 19+3*portion, 15);
        break;
        case 69:
        case 68:
        case 67: canvas.drawLine(20-3*portion, 16, 20+3*portion, 16);
        break;
        case 66:
        case 65:
        case 64:
        case 63: canvas.drawLine(21-3*portion, 17, 21+3*portion, 17);
        break;
        case 62:
        case 61:
        case 60: canvas.drawLine(20-3*portion, 18, 20+3*portion, 18);
        break;
        case 59:
        case 58:
        case 57:
        case 56: canvas.drawLine(20-3*portion, 19, 20+3*portion, 19);
        break;
        case 55:
        case 54:
        case 53:
        case 52: canvas.drawLine(21-3*portion, 20, 21+3*portion, 20);
        break;
        case 51:
        case 50:
        case 49: canvas.drawLine(21-3*portion, 21, 21+3*portion, 21);
        break;
        case 48:
        case 47:
        case 46:
        case 45: canvas.drawLine(21-3*portion, 22, 21+3*portion, 22);
        break;
        case 44:
        case 43:
        case 42: canvas.drawLine(20-3*portion, 23, 20+3*portion, 23);
        break;
        case 41:
        case 40:
        case 39:
        case 38: canvas.drawLine(19-3*portion, 24, 19+3*portion, 24);
        break;
        case 37:
        case 36:
        case 35:
        case 34: canvas.drawLine(20-3*portion, 25, 20+3*portion, 25);
        break;
        case 33:
        case 32:
        case 31: canvas.drawLine(20-3*portion, 26, 20+3*portion, 26);
        break;
        case 30:
        case 29:
        case 28:
        case 27: canvas.drawLine(19-3*portion, 27, 19+3*portion, 27);
        break;
        case 26:
        case 25:
        case 24: canvas.drawLine(19-3*portion, 28, 19+3*portion, 28);
        break;
        case 23:
        case 22:
        case 21:
        case 20: canvas.drawLine(20-3*portion, 29, 20+3*portion, 29);
        break;
        case 19:
        case 18:
        case 17: canvas.drawLine(20-3*portion, 30, 20+3*portion, 30);
        break;
        case 16:
        case 15:
        case 14:
        case 13: canvas.drawLine(20-3*portion, 31, 20+3*portion, 31);
        break;
        case 12:
        case 11:
        case 10:
        case 9: canvas.drawLine(21-3*portion, 32, 21+3*portion, 32);
        break;
        case 8:
        case 7:
        case 6: canvas.drawLine(21-3*portion, 33, 21+3*portion, 33);
        break;
        case 5:
        case 4:
        case 3: canvas.drawLine(20-3*portion, 34, 20+3*portion, 34);
        break;
      }
      
    }
  }
  
  /**
   * In the tipped pose, eight short slanted strokes are drawn across the body, toward the upper
   * right. Upright draws four pairs of a 3-pixel and a 7-pixel line at rows 32/30, 27/24, 21/18
   * and 15/12, then the label.
   */
  @Override
  public void paintTickMarks(Graphics canvas) {
    
    if (getState() == 1) {
      canvas.drawLine(38, 30, 39, 29);
      canvas.drawLine(35, 30, 39, 26);
      canvas.drawLine(34, 27, 36, 25);
      canvas.drawLine(31, 26, 35, 22);
      canvas.drawLine(30, 23, 32, 21);
      canvas.drawLine(27, 22, 31, 18);
      canvas.drawLine(26, 19, 28, 17);
      canvas.drawLine(23, 18, 27, 14);
    } else {
      
      canvas.drawLine(26, 32, 28, 32);
      canvas.drawLine(24, 30, 30, 30);
      
      canvas.drawLine(26, 27, 28, 27);
      canvas.drawLine(24, 24, 30, 24);
      
      canvas.drawLine(26, 21, 28, 21);
      canvas.drawLine(24, 18, 30, 18);
      
      canvas.drawLine(26, 15, 28, 15);
      canvas.drawLine(24, 12, 30, 12);
      
      // The 250 mL label
      
      Font numbers = new Font("Arial", Font.PLAIN, 9);
      // The font is set on the canvas and stays set after this call returns.
      canvas.setFont(numbers);
      canvas.drawString("250", 8, 24);
      
    }
  }
  
  /**
   * Traces the outline in single-pixel segments. Upright, the rim lies along row 0, with a lip
   * bending out to x 0 at rows 5..7 on the left, walls at x 5 and x 35, and a base at row 35.
   * Tipped, the outline runs from a peak at rows 0..3 out to x 0 and x 44 and down to a point at
   * row 46.
   */
  @Override
  public void drawFlask(Graphics canvas) {
    
    // The flask outline for the current state
    
    if (getState() == 1) {
      
      canvas.drawLine(0, 30, 0, 24);
      canvas.drawLine(1, 23, 1, 22);
      canvas.drawLine(2, 21, 2, 20);
      canvas.drawLine(3, 19, 22, 0);
      canvas.drawLine(23, 1, 23, 3);
      canvas.drawLine(24, 4, 42, 22);
      canvas.drawLine(43, 23, 43, 24);
      canvas.drawLine(44, 25, 44, 27);
      canvas.drawLine(43, 28, 43, 29);
      canvas.drawLine(42, 30, 28, 44);
      
      canvas.drawLine(27, 45, 26, 45);
      canvas.drawLine(25, 46, 24, 46);
      canvas.drawLine(23, 45, 22, 45);
      
      canvas.drawLine(21, 44, 9, 32);
      canvas.drawLine(8, 31, 7, 31);
      canvas.drawLine(6, 30, 1, 30);
      
    } else {
      
      canvas.drawLine(5, 0, 37, 0);
      canvas.drawLine(37, 1, 35, 3);
      
      canvas.drawLine(35, 4, 35, 33);
      canvas.drawLine(34, 33, 34, 34);
      canvas.drawLine(33, 34, 33, 35);
      canvas.drawLine(32, 35, 7, 35);
      canvas.drawLine(7, 34, 6, 34);
      canvas.drawLine(6, 33, 5, 33);
      
      canvas.drawLine(5, 32, 5, 9);
      canvas.drawLine(4, 8, 3, 8);
      canvas.drawLine(2, 7, 0, 7);
      canvas.drawLine(0, 6, 0, 5);
      canvas.drawLine(1, 5, 1, 3);
      canvas.drawLine(2, 3, 2, 2);
      canvas.drawLine(3, 2, 3, 1);
      canvas.drawLine(3, 1, 5,1);
      
    }
    
  }
  
}
