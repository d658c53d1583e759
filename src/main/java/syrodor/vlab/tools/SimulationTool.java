package syrodor.vlab.tools;

import syrodor.core.DisplayOptions;
import syrodor.international.In;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.widgets.IAction;
import syrodor.widgets.IToolBar;
import syrodor.workbench.Workbench;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The lab's bench: the panel where the experiments are done. It holds the page with the
 * Workbench and, beside it, a palette of the apparatus that can be put on the bench: the
 * Workbench's actions adding a burner, a scale and each kind of glassware. Its display options
 * show or hide the palette.
 */
public class SimulationTool extends Panel {

    private Workbench workbench = new Workbench();
    private WorkbenchPage page = new WorkbenchPage(In.translate("Workbench"), workbench);
    private IToolBar palette = new IToolBar(JToolBar.VERTICAL);
    private JScrollPane paletteScroller = new JScrollPane(palette);
    private DisplayOptions displayOptions = new DisplayOptions(paletteScroller);

    public SimulationTool() {
        super(In.translate("Workbench"));
        palette.setFloatable(false);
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
        paletteScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        add(paletteScroller, BorderLayout.WEST);
        add(page, BorderLayout.CENTER);
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /** Returns the Workbench on this bench. */
    public Workbench getWorkbench() {
        return workbench;
    }
}
