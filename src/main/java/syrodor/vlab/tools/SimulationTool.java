package syrodor.vlab.tools;

import syrodor.core.DisplayOptions;
import syrodor.international.In;
import syrodor.vlab.panels.Panel;
import syrodor.widgets.IToolBar;

import java.awt.BorderLayout;

/**
 * The lab's bench: the panel where the experiments are done, with a palette of the apparatus
 * that can be put on the bench. Its display options show or hide the palette.
 */
public class SimulationTool extends Panel {

    private IToolBar palette = new IToolBar();
    private DisplayOptions displayOptions = new DisplayOptions(palette);

    public SimulationTool() {
        super(In.translate("Workbench"));
        palette.setFloatable(false);
        add(palette, BorderLayout.NORTH);
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }
}
