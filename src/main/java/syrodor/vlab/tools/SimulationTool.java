package syrodor.vlab.tools;

import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.core.DisplayOptions;
import syrodor.international.In;
import syrodor.tracing.TracingEngine;
import syrodor.tracing.TracingInfo;
import syrodor.util.StringUtils;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.widgets.IAction;
import syrodor.widgets.ILabel;
import syrodor.widgets.IToolBar;
import syrodor.workbench.Workbench;
import syrodor.workbench.event.WorkbenchEvent;
import syrodor.workbench.event.WorkbenchListener;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * The lab's bench: the panel where the experiments are done. It holds the page with the
 * Workbench and, beside it, a palette of the apparatus that can be put on the bench: the
 * Workbench's actions adding a burner, a scale and each kind of glassware. Its display options
 * show or hide the palette. Under the bench, the transfer control shows the flasks the
 * Workbench has paired as source and recipient and pours a typed volume from the one into the
 * other.
 */
public class SimulationTool extends Panel {

    private Workbench workbench = new Workbench();
    private WorkbenchPage page = new WorkbenchPage(In.translate("Workbench"), workbench);
    private IToolBar palette = new IToolBar(JToolBar.VERTICAL);
    private JScrollPane paletteScroller = new JScrollPane(palette);
    /**
     * DisplayOptions is given the scroller, not the palette, so the palette is shown or hidden
     * together with its scroll bar.
     */
    private DisplayOptions displayOptions = new DisplayOptions(paletteScroller);
    private TransferControl transferControl = new TransferControl();

    public SimulationTool() {
        super(In.translate("Workbench"));
        palette.setFloatable(false);
        // The palette lists the tools from top to bottom in this array's order.
        IAction[] tools = {
            workbench.BURNER_ACTION, workbench.SCALE_ACTION,
            workbench.BEAKER_250_ACTION, workbench.BEAKER_600_ACTION, workbench.BURET_ACTION,
            workbench.CARBOY_3L_ACTION, workbench.ERLENMEYER_250_ACTION,
            workbench.ERLENMEYER_500_ACTION, workbench.GRADUATED_CYLINDER_10_ACTION,
            workbench.GRADUATED_CYLINDER_25_ACTION, workbench.GRADUATED_CYLINDER_50_ACTION,
            workbench.PIPET_5_ACTION, workbench.PIPET_10_ACTION, workbench.PIPET_25_ACTION,
            workbench.PIPET_DISPOSABLE_ACTION, workbench.SOLID_BOTTLE_ACTION,
            workbench.VOLUMETRIC_100_ACTION, workbench.VOLUMETRIC_250_ACTION,
            workbench.VOLUMETRIC_500_ACTION, workbench.VOLUMETRIC_1000_ACTION,
            workbench.WEIGHING_BOAT_ACTION, workbench.FOAM_CUP_ACTION
        };
        for (int i = 0; i < tools.length; i++) {
            palette.add(tools[i]);
        }
        // The palette is taller than a small window, so it scrolls.
        paletteScroller.setBorder(null);
        paletteScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Always showing the vertical bar keeps the palette the same width whether or not it
        // scrolls.
        paletteScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(paletteScroller, BorderLayout.WEST);
        add(page, BorderLayout.CENTER);
        add(transferControl, BorderLayout.SOUTH);
        // Without this listener the transfer control would never learn which flasks the Workbench
        // pairs.
        workbench.addWorkbenchListener(transferControl);
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /** Returns the Workbench on this bench. */
    public Workbench getWorkbench() {
        return workbench;
    }

    /**
     * The transfer control: the source and recipient the Workbench has paired, the volume to
     * pour in mL and the button that pours it (Enter in the volume field does too). It follows
     * the pairing as the Workbench's listener, and the names of the two flasks' solutions.
     */
    private class TransferControl extends JPanel implements WorkbenchListener, SolutionListener {

        private ILabel sourceLabel = new ILabel("");
        private ILabel recipientLabel = new ILabel("");
        /**
         * The volume starts at 10 mL, in a field 6 columns wide.
         */
        private JTextField volumeField = new JTextField("10", 6);
        /**
         * null means no flask is paired in that role. The Transfer action is enabled only while
         * both are set.
         */
        private GraphicalFlask source = null;
        private GraphicalFlask recipient = null;

        private IAction TRANSFER_ACTION = new IAction(In.translate("Transfer")) {
            public void actionPerformed(ActionEvent ae) {
                transfer();
            }
        };

        /** The two flasks on the left, one a line; the volume and the button on the right. */
        TransferControl() {
            super(new GridBagLayout());
            TRANSFER_ACTION.putValue(Action.SHORT_DESCRIPTION, In.translate("Pour the volume from the source into the recipient."));
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(2, 4, 2, 4);
            c.anchor = GridBagConstraints.WEST;
            // One constraints object is reused, so each add keeps every setting made before it.
            // Source is on row 0 and recipient on row 1.
            add(new JLabel(In.translate("Source:")), c);
            c.gridy = 1;
            add(new JLabel(In.translate("Recipient:")), c);
            // From here on gridx is 1 and weightx is 1, so the two flask descriptions take the
            // spare width.
            c.gridx = 1;
            c.weightx = 1;
            add(recipientLabel, c);
            c.gridy = 0;
            add(sourceLabel, c);
            c.gridx = 2;
            // gridheight 2 spans both rows, so the volume label, field and button sit beside both
            // lines. weightx 0 keeps them at their preferred width.
            c.gridheight = 2;
            c.weightx = 0;
            add(new JLabel(In.translate("Volume (mL):")), c);
            c.gridx = 3;
            add(volumeField, c);
            c.gridx = 4;
            add(new JButton(TRANSFER_ACTION), c);
            // Pressing Enter in the field runs the same action as the button.
            volumeField.addActionListener(TRANSFER_ACTION);
            // Before anything is paired, both labels read "none" and the action starts disabled.
            update();
        }

        public void sourceChanged(WorkbenchEvent we) {
            // follow moves this listener from the old flask's solution to the new one. Without the
            // removal, a flask no longer paired would keep refreshing the labels.
            source = follow(source, workbench.getSourceFlask());
            update();
        }

        public void recipientChanged(WorkbenchEvent we) {
            recipient = follow(recipient, workbench.getRecipientFlask());
            update();
        }

        /** A solution shown here was renamed or poured. */
        public void solutionChanged(SolutionEvent se) {
            update();
        }

        /** Stops hearing the old flask's solution and hears the new one's. */
        private GraphicalFlask follow(GraphicalFlask old, GraphicalFlask flask) {
            if (old != null)
                old.getPeer().removeSolutionListener(this);
            if (flask != null)
                flask.getPeer().addSolutionListener(this);
            return flask;
        }

        private void update() {
            sourceLabel.setText(describe(source));
            recipientLabel.setText(describe(recipient));
            TRANSFER_ACTION.setEnabled(source != null && recipient != null);
        }

        private String describe(GraphicalFlask g) {
            if (g == null)
                return In.translate("none");
            // Written as the solution name, then in parentheses the vessel name and "ID" followed
            // by the component id.
            return g.getPeer().getName() + " (" + g.getPeer().getVessel().getName() + ", ID" + g.getIDesktopComponentID() + ")";
        }

        /**
         * Pours the typed volume from the source into the recipient: no more than the source
         * holds and the recipient has room for, as Solution.mix measures it. The trace reports
         * the volume asked for, in mL, with both flasks before and after. A volume not above
         * zero is refused as a non-number is, and a pour that moves nothing (as the trace writes
         * volumes: a full recipient keeps the little room its water's ions leave) is not traced.
         */
        private void transfer() {
            // Checked here as well, not only through the action's enabled state.
            if (source == null || recipient == null)
                return;
            double volume;
            try {
                // trim lets " 25 " through. parseDouble also accepts forms such as "1e2", which
                // means 100 mL.
                volume = Double.parseDouble(volumeField.getText().trim());
                // NaN compares false, so this rejects NaN as well as zero and negative volumes.
                if (!(volume > 0))
                    throw new NumberFormatException();
            } catch (NumberFormatException e) {
                // A refused volume only beeps; the field keeps its text.
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            Solution s = source.getPeer();
            Solution r = recipient.getPeer();
            DecimalFormat dfVolume = new DecimalFormat("#####.####");
            DecimalFormat dfTemperature = new DecimalFormat("###.##");
            // One timestamp serves both the computer operation and the TracingInfo, so the two
            // entries match.
            long time = System.currentTimeMillis();
            // Built before the mix, so the temperatures are those from before the pour. The volume
            // is the one asked for, not the one moved.
            String computerOperation = "<solution_mix_operation source_id='" + source.getIDesktopComponentID() + "' source_temperature='" + Double.toString(s.getTemperature()) + "' recipient_id='" + recipient.getIDesktopComponentID() + "' recipient_temperature='" + Double.toString(r.getTemperature()) + "' volume='" + Double.toString(volume) + "' time_ms='" + time + "' />";
            // Both states are captured here because mix changes them.
            String infoString = dfVolume.format(volume) + " mL are poured from the " + state(s, source, dfVolume, dfTemperature) + " into the " + state(r, recipient, dfVolume, dfTemperature) + ". ";

            // Volumes are held in litres and shown in mL, hence the factor 1000. A getVolume of
            // 0.0125 formats as "12.5".
            String before = dfVolume.format(s.getVolume() * 1000.0);
            // mix takes litres, so 10 mL typed becomes 0.01.
            r.mix(s, volume / 1000.0);
            // Volumes are compared as the trace writes them, in mL with at most 4 decimals. A move
            // too small to change that text counts as no move, and nothing is traced.
            if (dfVolume.format(s.getVolume() * 1000.0).equals(before))
                return;

            infoString += "The source now holds " + contents(s, dfVolume, dfTemperature) + ", the recipient " + contents(r, dfVolume, dfTemperature) + ".";
            TracingEngine.getIdNumber();
            TracingEngine.logIt(new TracingInfo("SOLUTION_MIX", infoString, computerOperation, "", time));
        }

        private String state(Solution s, GraphicalFlask g, DecimalFormat dfVolume, DecimalFormat dfTemperature) {
            return s.getVessel().getName() + " (ID" + g.getIDesktopComponentID() + ") that contains " + contents(s, dfVolume, dfTemperature);
        }

        /** The solution's name, species, volume and temperature, as the traces write them. */
        private String contents(Solution s, DecimalFormat dfVolume, DecimalFormat dfTemperature) {
            // Tags are removed from the name. The temperature is in kelvin with at most 2
            // decimals, so 298.15 prints as "298.15K".
            return StringUtils.removeTags(s.getName()) + " (" + s.getSpeciesConcentrationString() + "; V=" + dfVolume.format(s.getVolume() * 1000.0) + " mL, T=" + dfTemperature.format(s.getTemperature()) + "K)";
        }
    }
}
