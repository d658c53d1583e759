/*
 * Shows an internal frame that sets one Solution's temperature and insulation. It holds a Celsius
 * label with the current temperature, a field for a new value and an insulation checkbox. It
 * registers itself as a SolutionListener so that solutionChanged keeps the label current while the
 * dialog is open, and okPressed and cancelPressed unregister it when they close the frame.
 * okPressed applies the checkbox, converts any entered temperature and clamps it between the
 * freezing and boiling points from the two modelers, changes the Solution and writes a trace
 * record. A focus adapter puts the cursor in the temperature field on the first activation.
 */
package syrodor.workbench;

import syrodor.chemistry.Constants;
import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.chemistry.solutionmodeler.BoilingPointSolutionModeler;
import syrodor.chemistry.solutionmodeler.FreezingPointSolutionModeler;
import syrodor.international.In;
import syrodor.tracing.TracingEngine;
import syrodor.tracing.TracingInfo;
import syrodor.util.StringUtils;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.desktop.IDesktopComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * ThermalPropertiesDialog configures temperature and whether
 * or not a Solution is insulated.
 */

public class ThermalPropertiesDialog extends IInternalFrame implements SolutionListener {

    /**
     * Standard constructor.
     * @param s the Solution.
     */

    public ThermalPropertiesDialog(Solution s) {
	super(In.translate("Thermal Properties"));
	
	this.source = s;
	// Subscribes so solutionChanged can refresh the temperature label; Ok and Cancel unsubscribe.
	source.addSolutionListener(this);

	ILabel nameL = new ILabel(In.translate("Solution:"));
	nameL.setForeground(Color.black);
	ILabel name  =  new ILabel(s.getName());
	Dimension d = name.getPreferredSize();
	// The name label's preferred width is fixed at 120, so the layout width does not depend on how
	// long the Solution's name is.
	name.setPreferredSize(new Dimension(120, d.height));
	ILabel temperatureL = new ILabel(In.translate("Temperature:"));
	temperatureL.setForeground(Color.black);

	// The shown value is the temperature minus Constants.TZERO, truncated rather than rounded to
	// two decimals by scaling by 100 and casting to int. For example, 25.678 becomes 2567.8, then
	// 2567, then 25.67, and -3.456 truncates toward zero to -3.45.
	double temp = s.getTemperature() - Constants.TZERO;
	temp *= 100;
	temp = (int)temp;
	temp /= 100.0;

	String t = Double.toString(temp) + ' '+ StringUtils.DEGREE_SYMBOL + 'C';
	temperature = new ILabel(t);
	ILabel queryL = new ILabel(In.translate("Set the temperature to:"));
	queryL.setForeground(Color.black);
	temperatureF = new JTextField(7);
	temperatureF.setRequestFocusEnabled(true);
	temperatureF.addKeyListener(new TemperatureFKeyListener());

	char[] charLabel = new char[3]; //Silly way to create a spaced C
	charLabel[0] = ' ';
	charLabel[1] = StringUtils.DEGREE_SYMBOL;
	charLabel[2] = 'C';
	ILabel degreesC  = new ILabel(new String(charLabel));

	icon = new ILabel(ImageLoader.getImageIcon("images/thermal.gif"));

	// The checkbox starts from s.isInsulated(), and its state is written back only in okPressed.
	insulated = new JCheckBox(In.translate("Insulated from surroundings"),
				  s.isInsulated());

	cancel = new JButton(In.translate("Cancel"));
	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    cancelPressed();
		    }
		});

	ok = new JButton(In.translate("Ok"));
	ok.setPreferredSize(cancel.getPreferredSize());
	ok.setMaximumSize(cancel.getMaximumSize());
	getRootPane().setDefaultButton(ok);  //Hit Enter key once and we're done.
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    okPressed();
		    }
		});

	JPanel contents = new JPanel();
	contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
	GridBagLayout g = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	contents.setLayout(g);

	Insets normal = new Insets(0, 0, 0, 0), hGap = new Insets(0, 5, 0, 0);
	//First line:

	c.gridy = 0;

	c.gridx = GridBagConstraints.RELATIVE;
	c.fill = GridBagConstraints.NONE;
	c.weightx = 0.0;
	c.weighty = 0.0;
	c.insets = new Insets(0, 0, 0, 10);
	// The icon spans four rows (gridheight 4) at the left, so the name, temperature, query and
	// checkbox rows sit beside it.
	c.gridheight = 4;
	c.anchor = GridBagConstraints.CENTER;

	g.setConstraints(icon, c);
	contents.add(icon);

	c.gridheight = 1;
	c.anchor = GridBagConstraints.WEST;
	c.insets = normal;
	g.setConstraints(nameL, c);
	contents.add(nameL);

	// REMAINDER ends the row after the value label, and hGap adds 5 pixels between each caption
	// and its value.
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = hGap;
	g.setConstraints(name, c);
	contents.add(name);

	//Second line:

	c.gridy = 1;

	c.gridwidth = 1;
	c.insets = normal;	
	g.setConstraints(temperatureL, c);
	contents.add(temperatureL);

	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = hGap;	
	g.setConstraints(temperature, c);
	contents.add(temperature);

	//Third line:

	c.gridy = 2;

	// The question spans two columns. The field gets RELATIVE width so it stretches up to the last
	// column, which the degree label takes.
	c.gridwidth = 2;
	c.insets = new Insets(5, 0, 0, 0);
	g.setConstraints(queryL, c);
	contents.add(queryL);

	c.fill = GridBagConstraints.HORIZONTAL;
	c.gridwidth = GridBagConstraints.RELATIVE;
	c.insets = new Insets(5, 5, 0, 0);
	g.setConstraints(temperatureF, c);
	contents.add(temperatureF);
	
	c.gridy = 2;	
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.insets = normal;
	g.setConstraints(degreesC, c);
	contents.add(degreesC);
	
	//Fourth line

	c.gridy = 3;
	// gridwidth is still REMAINDER from the degree label, so the checkbox takes the rest of its
	// row, and fill is reset so it keeps its natural size.
	c.fill = GridBagConstraints.NONE;
	c.insets = normal;
	g.setConstraints(insulated, c);
	contents.add(insulated);


	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	// The glue in front of the buttons pushes Ok and Cancel to the right edge of the panel, with a
	// 5-pixel strut between them.
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(ok);
	buttonPanel.add(Box.createHorizontalStrut(5));
	buttonPanel.add(cancel);

	c.gridy = 4;
	c.anchor = GridBagConstraints.EAST;
	c.insets = new Insets(17, 0, 0, 0);
	g.setConstraints(buttonPanel, c);
	contents.add(buttonPanel);

	// Tab order cycles through the field, the checkbox, Ok and Cancel, then back to the field.
	temperatureF.setNextFocusableComponent(insulated);
	insulated.setNextFocusableComponent(ok);
	ok.setNextFocusableComponent(cancel);
	cancel.setNextFocusableComponent(temperatureF);
	
	setContentPane(contents);
	setSize(getPreferredSize());
	addInternalFrameListener(new InitFocusAdapter()); /*We can't
							    request focus until
							    we're visible on
							    screen...               */
    }

    /**
     * The Solution has changed.  Deal with it.
     * @param se the SolutionEvent.
     */

    public void solutionChanged(SolutionEvent se) {
	// This uses the same two-decimal truncation as the constructor, so the refreshed label matches
	// the format shown when the dialog opened.
	double temp = source.getTemperature() - Constants.TZERO;
	temp *= 100;
	temp = (int)temp;
	temp /= 100.0;

	String t = Double.toString(temp) + ' '+ StringUtils.DEGREE_SYMBOL + 'C';
	temperature.setText(t);
    }

    private void okPressed() {
	try {
	    String text = temperatureF.getText();
	    // Insulation is applied before the text is parsed. If Double.valueOf throws on bad input,
	    // the insulation change stays in effect while the catch block beeps and the dialog remains
	    // open and subscribed.
	    source.setInsulated(insulated.isSelected());

	    // With empty text the temperature is left untouched, but a trace entry is still recorded
	    // and the dialog closes.
	    if (text.length() > 0) {
		double temp = Double.valueOf(text).doubleValue();
		// Adding TZERO undoes the offset subtracted for display, so the entered Celsius value is
		// turned back into the Solution's own scale.
		temp += Constants.TZERO;

		double bp = BoilingPointSolutionModeler.getValue(source);
		double fp = FreezingPointSolutionModeler.getValue(source);

		// The value is clamped to the boiling point, then to the freezing point. With fp 270 and
		// bp 380, an input that converts to 400 becomes 380, and one that converts to 250 becomes
		// 270.
		temp = temp > bp ? bp : temp;
		temp = temp < fp ? fp : temp;
		
		source.changeTemperature(temp);
	    }

	    // The human-readable message formats getTemperature() as stored, without the TZERO offset,
	    // to at most two fraction digits.
	    java.text.DecimalFormat dfTemperature = new java.text.DecimalFormat("###.##");
	    
	    long time = System.currentTimeMillis();
	    TracingEngine.getIdNumber();
	    
	    String info = "The " +
		source.getVessel().getName() + "(ID" +
		((IDesktopComponent)source.getContainer()).getIDesktopComponentID() +
		") has been set to  a temperature of " +
		dfTemperature.format(source.getTemperature()) + ". The flask is now ";

	    if (source.getInsulated()) { info += "insulated."; }
	    else { info += "not insulated"; }

	    // The machine record carries the full-precision stored temperature and the insulation flag
	    // as "true" or "false".
	    String computer =
		"<solution_set_thermal_operation flask_id='" +
		((IDesktopComponent)source.getContainer()).getIDesktopComponentID() + 
		"' temperature='" + 
		Double.toString(source.getTemperature()) +
		"' insulated='" + 
		(new Boolean(source.getInsulated())).toString() + 
		"' time_ms='" + time + "' />";
	    
	    TracingEngine.logIt(new TracingInfo("SOLUTION_SET_THERMAL",
					   info, computer, "",
					   System.currentTimeMillis()));
	    
	    // The frame closes and unsubscribes only after the update and the trace succeed, so after
	    // any exception it stays open.
	    setClosed(true);
	    source.removeSolutionListener(this);

	} catch(Exception e) {
	    // Any exception is printed to standard output and signalled with a beep, and the desktop
	    // selection below runs either way.
	    System.out.println(e.toString());
	    Toolkit.getDefaultToolkit().beep();
	}
	((IDesktopComponent)source.getContainer()).getDesktop().select();

    }

    private void cancelPressed() {
	setClosed(true);
	// Cancel discards the field and the checkbox, and unsubscribes so the closed dialog stops
	// receiving SolutionEvents.
	source.removeSolutionListener(this);
	((IDesktopComponent)source.getContainer()).getDesktop().select();
    }

    private JButton ok, cancel;
    private ILabel temperature, icon;
    private JTextField temperatureF;
    private JCheckBox insulated;
    private Solution source;

    /**
     * This mini-class allows us to trap initial focus and set it
     * to the temperature JTextField when we are shown for the
     * first time.
     */

    protected class InitFocusAdapter extends InternalFrameAdapter {

	/**
	 * This InternalFrame has been activated.  If we've just
	 * been shown, grab focus for our user.
	 */

	public void internalFrameActivated(InternalFrameEvent ifEvent) {
	    temperatureF.requestFocus();
	    // Removing the adapter after the first activation stops later reactivations from moving
	    // focus back into the field.
	    removeInternalFrameListener(this);
	}
    }

    protected class TemperatureFKeyListener extends KeyAdapter {
	
	/**
	 * Respond by canceling/leaving on Escape; doing so on Enter.
	 */
	
	public void keyPressed(KeyEvent ke) {
	    // This listener is attached only to the temperature field, where Enter confirms and Escape
	    // cancels.
	    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
		okPressed();
	    } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
		cancelPressed();
	    }
	
	}

    }

}
