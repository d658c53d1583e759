/*
 * Renders a 5 mL pipet through the FlaskRenderer hooks. The constructor sets the size, juncture
 * data and bounding region for the allowed states. drawFlask outlines a stem with a wider middle
 * section and the bulb, paintVolume fills it in three volume bands, and paintDetailView magnifies
 * the column near the calibration line. Drawing uses fixed pixels inside 12 by 109, so the
 * outline, fill rows and bounding region must change together.
 */
package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.RelativeLocation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class Pipet5mL extends FlaskRenderer {
	public Pipet5mL(Solution s) {
		super(s);
	
		// Two of the states are not supported by pipets
		statesAllowed.clear(4);
		statesAllowed.clear(2);
	
		Dimension d = new Dimension(12, 109);
		// Only the allowed states receive the shared size; the cleared states 2 and 4 keep their
		// superclass entries.
		for(int i=0; i<STATE_COUNT; i++) {
			if( statesAllowed.get(i) ) dimensions[i] = d;
		}
		setDimensions( dimensions[0] );
		// Juncture points and offsets
		juncturePoint[3] = RelativeLocation.SOUTH;
		// States 1 and 3 attach at the south end, raised 3 pixels, and state 1 is shifted 1 pixel
		// left.
		juncturePoint[1] = RelativeLocation.SOUTH;
		yOffset[3] = -3;
		yOffset[1] = -3;
		xOffset[1] = -1;
		setViewportDimension( new Dimension(15, 20) );
		setDetailDimension( new Dimension(60, 80) );
		setDetailOffset(40);
		boundingShape.addRegion( new java.awt.Rectangle(0, 0, 12, 109) );
	}
	public boolean isDetailSupported() { return true; }
	public int getPixelLevel() { return 51; }
	public void paintDetailView(Graphics g) {
		Color foreColor;
		if( isSelected() ) foreColor = getSelectedColor();
		else if( isRollover() ) foreColor = getRolloverColor();
		else foreColor = getForegroundColor();
		Color backColor = getDesktop().getBackground();
		// The background channels are darkened 5 per column, floored at 0, to draw the glass walls
		// beside the liquid.
		final int br = backColor.getRed();
		final int bg = backColor.getGreen();
		final int bb = backColor.getBlue();
		Color sc = getArchetype().getColor();
		final int sr = sc.getRed();
		final int sg = sc.getGreen();
		final int sb = sc.getBlue();
		
		/* paint border */
		g.setColor( foreColor );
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
		double bottom = 4.72 / 1000;
		double scale = 1 / ( 0.00533 - 0.00472 );
		// The 78-pixel view spans volumes 0.00472 to 0.00533. For example, 0.005 gives
		// (0.00028/0.00061)*78 ≈ 35.8 and pHeight 42, the row of the line under the "5" label.
		// Below 0.00472 the height is negative and nothing is filled.
		double height = ((volume - bottom) * scale) * totalHeight;
		int pHeight = (int)Math.round(totalHeight - height);
		int meniscus[] = new int[] { 0, 0, 1, 1, 2, 4 };
		g.fillRect(22, pHeight, 14, (int)height+1);
		
		for(int i=0; i<=5; i++) { //gradient
			int r = sr-5*(i+1);
			int b = sb-5*(i+1);
			int gr = sg-5*(i+1);
			if( r < 0 ) r = 0;
			if( b < 0 ) b = 0;
			if( gr < 0 ) gr = 0;
			g.setColor( new Color(r, gr, b) );
			// Skips a column pair when its meniscus-raised top lies at or below the bottom row 78.
			if( pHeight - meniscus[i] < 78) {
				g.drawLine(27-i,pHeight-meniscus[i],27-i,78);
				g.drawLine(30+i,pHeight-meniscus[i],30+i,78);
			}
		}
		
		
		/* Paint the measurement text */
		g.setColor( foreColor );
		Font nums = new Font("Arial",Font.PLAIN, 9);
		g.setFont(nums);
		g.drawString("5", 27, 40);
		g.drawLine(22,42,36,42);
	}
	public void paintVolume(Graphics g) {
		double volume = getArchetype().getVolume();
		double max = getArchetype().getMaximumVolume();
		volume = volume > max ? max : volume;

		// In the lower stem band, volume below 1.35e-3 fills up to 32 rows ending at row 105.
		if( volume < 1.35e-3 ) {
			double height = (volume / 1.35e-3) * 32;
			g.fillRect(4, (int)Math.round(105-height), 2, (int)height+1);
		}
		else if( volume >= 1.35e-3 && volume < 4.55e-3 ) {
			g.fillRect(4, 73, 2, 32);
			double height = ((volume - 1.35e-3)/3.2e-3) * 9;
			g.fillRect(3, (int)Math.round(73-height), 4, (int)height+1);
			g.drawLine(3, (int)Math.round(73-height)-1, 3, (int)Math.round(73-height)-1);
			g.drawLine(6, (int)Math.round(73-height)-1, 6, (int)Math.round(73-height)-1);
		}
		else {
			g.fillRect(4, 73, 2, 32);
			g.fillRect(3, 64, 4, 9);
			double height = ((volume - 4.55e-3)/( max - 4.55e-3 )) * 32;
			g.fillRect(4, (int)Math.round(64-height), 2, (int)height+1);
		}
	}
	public void paintTickMarks(Graphics g) {
		g.drawLine(4, 51, 5, 51);
	}
	public void drawFlask(Graphics g) {
		
		// Drawn in the caller's current color. The walls step out from x=3/6 to x=2/7 over rows
		// 64–72 to form the wider middle section.
		g.drawLine(3,32,3,63); //left lines
		g.drawLine(2,64,2,72); //left lines
		g.drawLine(3,73,3,104); //left lines
		g.drawLine(4,105,4,108); //bot left
		g.drawLine(5,105,5,108); //bot right
		g.drawLine(6,104,6,73); //right lines
		g.drawLine(7,72,7,64); //right lines
		g.drawLine(6,63,6,32); //right lines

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
		// The grays run from 186 down to 171 beside the bulb, and slant shortens the two outer
		// columns to round the lower corners.
		for(int i=1; i<=4; i++) {
			g.setColor( new Color(bb-5*i, bb-5*i, bb-5*i) );
			g.drawLine(4-i,16,4-i,31-slant[i-1]);
			g.drawLine(5+i,16,5+i,31-slant[i-1]);
		}

	}
	public RelativeLocation getPreferredLabelLocation() {
		return RelativeLocation.NORTH;
	}

	private static final Color bulbTop = new Color(114,114,114);
	private static final Color lightLine = new Color(125,125,125);
	private static final Color darkLine = new Color(103,103,103);  
	private static final Color bulbBottom = new Color(191,191,191); 
	private static final Color button = new Color(120,120,120); 
	private static final Color groove = new Color(100,100,100);
}
