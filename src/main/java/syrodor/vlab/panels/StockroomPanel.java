package syrodor.vlab.panels;

import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.realm.filesystem.views.FileDescriptionViewer;
import syrodor.realm.filesystem.views.FileTreeNode;
import syrodor.realm.filesystem.views.TreeView;
import syrodor.vlab.tools.SimulationTool;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

/**
 * The stockroom: the loaded problem's solutions, the files of the problem's stockroom directory,
 * in a TreeView, with the description of the one selected below. Opening a solution (a double
 * click) puts a copy of it on the bench.
 */
public class StockroomPanel extends Panel {

    private SimulationTool bench;
    private TreeView view = new TreeView();
    private FileDescriptionViewer viewer = new FileDescriptionViewer(view);

    /**
     * @param bench the bench that opened solutions go to
     */
    public StockroomPanel(SimulationTool bench) {
        super(In.translate("Stockroom"));
        this.bench = bench;
        // Four rows of description sit under the tree. Lines are wrapped at word boundaries.
        viewer.setRows(4);
        viewer.setLineWrap(true);
        viewer.setWrapStyleWord(true);
        add(new JScrollPane(view), BorderLayout.CENTER);
        add(viewer, BorderLayout.SOUTH);
        view.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                TreePath path = view.getPathForLocation(me.getX(), me.getY());
                // Only a double click on a row opens anything. A click beside the rows gives a
                // null path and is ignored.
                if (me.getClickCount() == 2 && path != null) {
                    // Every node in the view is taken to be a FileTreeNode; any other node type
                    // throws ClassCastException.
                    Object file = ((FileTreeNode) path.getLastPathComponent()).getUserObject();
                    // a directory's data is its list of files
                    if (file instanceof AbstractFile && ((AbstractFile) file).getData() instanceof Solution) {
                        open((AbstractFile) file);
                    }
                }
            }
        });
    }

    /** Shows the given directory's files in place of those shown before. */
    public void setStockroom(AbstractFile stockroom) {
        // Unmounting first keeps only the given stockroom shown.
        view.unmountAll();
        view.mount(stockroom);
    }

    /** Puts a copy of the file's solution on the bench. */
    protected void open(AbstractFile file) {
        // A clone goes onto the bench, not the stockroom's own Solution, together with the file it
        // came from.
        bench.getWorkbench().add((Solution) ((Solution) file.getData()).clone(), file);
    }
}
