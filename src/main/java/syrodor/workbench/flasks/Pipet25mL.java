/*
 * Renders a 25 mL pipet by filling in the FlaskRenderer hooks. The constructor sizes the pipet and
 * sets juncture data for the states it allows. drawFlask paints the glass outline and bulb,
 * paintVolume fills that outline with liquid in stacked volume bands, and paintDetailView draws a
 * magnified column around the calibration line. All drawing uses fixed pixels inside a 12 by 109
 * box, so the outline, fill rows and bounding region must be changed together.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.RelativeLocation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Pipet25mL extends FlaskRenderer {
	public Pipet25mL(Solution s) {
		super(s);
	
		// Two of the states are not supported by pipets
		statesAllowed.clear(4);
		statesAllowed.clear(2);
	
		Dimension d = new Dimension(12, 109);
		// Only the allowed states get the shared 12x109 size, so entries for the cleared states 2
		// and 4 keep whatever the superclass gave them.
		for(int i=0; i<STATE_COUNT; i++) {
			if( statesAllowed.get(i) ) dimensions[i] = d;
		}
		setDimensions( dimensions[0] );
		// Juncture points and offsets
		juncturePoint[3] = RelativeLocation.SOUTH;
		// States 1 and 3 attach at the south end, raised 3 pixels, and state 1 is also shifted 1
		// pixel left.
		juncturePoint[1] = RelativeLocation.SOUTH;
		yOffset[3] = -3;
		yOffset[1] = -3;
		xOffset[1] = -1;
		setViewportDimension( new Dimension(15, 19) );
		setDetailDimension( new Dimension(60, 80) );
		setDetailOffset(40);
		boundingShape.addRegion( new java.awt.Rectangle(0, 0, 12, 109) );
	}
	public boolean isDetailSupported() { return true; }
	/**
	 * Same row as the single tick that paintTickMarks draws at y=51.
	 */
	public int getPixelLevel() { return 51; }
	public void paintDetailView(Graphics g) {
		Color foreColor;
		if( isSelected() ) foreColor = getSelectedColor();
		else if( isRollover() ) foreColor = getRolloverColor();
		else foreColor = getForegroundColor();
		Color backColor = getDesktop().getBackground();
		// These background components are shaded darker by 5 per column, down to 0, to draw the glass
		// walls beside the liquid.
		final int br = backColor.getRed();
		final int bg = backColor.getGreen();
		final int bb = backColor.getBlue();
		Color sc = getArchetype().getColor();
		final int sr = sc.getRed();
		final int sg = sc.getGreen();
		final int sb = sc.getBlue();
		
		/* paint border */
		g.setColor( foreColor );
		// The outer walls at x=21 and x=36 bound the 14-pixel liquid strip that is filled from
		// x=22.
		g.drawLine(21,0,21,77);
		g.drawLine(36,0,36,77);
		for(int i=1; i<=6; i++) { //gradient
			g.setColor( new Color(Math.max(br-5*i, 0), Math.max(bg-5*i, 0), Math.max(bb-5*i, 0)) );
			g.drawLine(28-i,0,28-i,77);
			g.drawLine(29+i,0,29+i,77);
		}

		/* Paint the liquid level */
		g.setColor( new Color(sr, sg, sb) );
		double totalHeight = 78;
		double volume = getArchetype().getVolume();
		double bottom = 24.115 / 1000;
		double scale = 1 / 0.001881;
		// The 78-pixel view spans volumes from bottom to bottom+0.001881. For example, a volume of
		// 0.025 gives height about 36.7 and pHeight 41, the row of the line under the "25" label.
		// Below bottom, height is negative, so the fill gets no positive height and pHeight is at
		// least 78.
		double height = ((volume - bottom) * scale) * totalHeight;
		int pHeight = (int)Math.round(totalHeight - height);
		// Index 0 is the inner column pair and index 5 the outer pair, so the liquid climbs up to
		// 4 rows at the walls.
		int meniscus[] = new int[] { 0, 0, 1, 1, 2, 4 };
		g.fillRect(22, pHeight, 14, (int)height+1);
		
		// Overdraws column pairs 27/30 out to 22/35, each step 5 darker and floored at 0. A pair
		// is skipped when its raised top falls at or below row 78.
		for(int i=0; i<=5; i++) { //gradient
			int r = sr-5*(i+1);
			int b = sb-5*(i+1);
			int gr = sg-5*(i+1);
			if( r < 0 ) r = 0;
			if( b < 0 ) b = 0;
			if( gr < 0 ) gr = 0;
			g.setColor( new Color(r, gr, b) );
			if( pHeight - meniscus[i] < 78) {
				g.drawLine(27-i,pHeight-meniscus[i],27-i,78);
				g.drawLine(30+i,pHeight-meniscus[i],30+i,78);
			}
		}
		
		
		/* Paint the measurement text */
		g.setColor( foreColor );
		Font nums = new Font("Arial",Font.PLAIN, 9);
		g.setFont(nums);
		g.drawString("25", 24, 40);
		g.drawLine(22,41,36,41);
	}
	public void paintVolume(Graphics g) {
		double volume = getArchetype().getVolume();
		double max = getArchetype().getMaximumVolume();
		volume = volume > max ? max : volume;

		if( volume > 0 ) {
			// The lower stem scales up to 3.65e-3 over 29 rows, capped at 28, so it fills upward
			// from row 104.
			int height = (int)((volume/ ( 3.65/1000 )) * 29);
			height = height > 28 ? 28 : height;
			g.fillRect(4, (104-height), 2, height+1);
		}

		// These single lines fill the tapered joins at rows 75, 74, 63 and 62 once each threshold
		// volume is reached.
		if( volume >= 0.00365 ) 
			g.drawLine(3, 75, 6, 75);
		if( volume >= 0.00465 )
			g.drawLine(2,74,7,74);
		if( volume >= 0.00642 ) {
			// In the bulb section, 0.00642 to 0.02334 maps to 0..9 rows. For example, 0.015 gives
			// (0.00858/0.01692)*10 = 5, so fillRect(1,68,8,6).
			int height = (int)((volume - 0.00642)/( 0.02334 - 0.00642 ) * 10);
			height = height > 9 ? 9 : height;
			g.fillRect(1,(73-height),8,height+1);
		}
		if( volume >= 0.02334 )
			g.drawLine(2,63,7,63);
		if (volume >= 0.02378 )
			g.drawLine(3,62,6,62);
		if (volume >= 0.02389 ) {

			// The remaining volume, up to the maximum, fills at most 29 rows of the upper stem
			// above row 61.
			int height = (int)((volume - 0.02389)/(max - 0.02389) * 30);
			height = height > 29 ? 29 : height;
			g.fillRect(4,(61-height),2,height+1);  //main body
		}
	}
	public void paintTickMarks(Graphics g) {
		g.drawLine(4, 51, 5, 51);
	}
	public void drawFlask(Graphics g) {
		
		// The outline uses whatever color the caller set on g; only the bulb below switches to the
		// fixed grays.
		g.drawLine(3,32,3,62); //left lines
		g.drawLine(6,32,6,62); //right lines

		g.drawLine(2,63,1,64); //top left
		g.drawLine(0,65,0,73); //left lines
		g.drawLine(7,63,8,64); //top rights
		g.drawLine(9,65,9,73); //right lines
		g.drawLine(1,74,2,75); //crossover lines
		g.drawLine(8,74,7,75);

		g.drawLine(3,76,3,104); //left lines
		g.drawLine(6,76,6,104); //right lines
		g.drawLine(4,105,4,108); //bot left
		g.drawLine(5,105,5,108); //bot right

		//STANDARD GRADIENT AND BULB
		g.setColor(bulbTop);
		g.drawLine(0,1,0,15); //left line
		g.drawLine(9,1,9,15); //right line
		g.fillRect(1,0,8,16);
		g.setColor(lightLine);
		g.drawLine(2,2,2,13);
		g.drawLine(5,2,5,13);
		g.drawLine(8,2,8,13);
		g.setColor(darkLine);
		g.drawLine(1,2,1,13);
		g.drawLine(4,2,4,13);
		g.drawLine(7,2,7,13);
		g.setColor(bulbBottom);
		g.drawLine(4,16,4,19); //top bulb seperator
		g.drawLine(5,16,5,19);
		g.drawLine(4,26,4,31); //bot bulb seperator
		g.drawLine(5,26,5,31);
		//button
		g.setColor(button);
		g.drawLine(4,22,4,23);
		g.drawLine(5,22,5,23);
		g.setColor(groove);
		//button groove
		g.drawLine(4,20,4,21);
		g.drawLine(5,20,5,21);
		g.drawLine(4,24,4,25);
		g.drawLine(5,24,5,25);
		
		//gradient
		int[] slant = { 0, 0, 2, 4 };
		int bb = 191;
		// Each column outward is 5 darker than 191, and slant ends the two outer columns 2 and 4
		// rows higher to round the bulb's lower corners.
		for(int i=1; i<=4; i++) {
			g.setColor( new Color(bb-5*i, bb-5*i, bb-5*i) );
			g.drawLine(4-i,16,4-i,31-slant[i-1]);
			g.drawLine(5+i,16,5+i,31-slant[i-1]);
		}

	}
	public RelativeLocation getPreferredLabelLocation() {
		return RelativeLocation.NORTH;
	}
	
	/**
	 * Fixed grays used only by drawFlask for the bulb, its separators and the button.
	 */
	private static final Color bulbTop = new Color(114,114,114);
	private static final Color lightLine = new Color(125,125,125);
	private static final Color darkLine = new Color(103,103,103);  
	private static final Color bulbBottom = new Color(191,191,191); 
	private static final Color button = new Color(120,120,120); 
	private static final Color groove = new Color(100,100,100);
}
