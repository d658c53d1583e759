/*
 * Tests that a TreeView shows a file tree and keeps its rows in step as files are added, inserted
 * at an index, renamed and removed, and that a FileDescriptionViewer follows the tree's selection.
 * The first test mounts a realm path; the second builds the tree from a root FileTreeNode, checks
 * that a refused rename raises a message dialog in the outermost frame, and checks the tally shown
 * for several selected rows. Each test body runs on the Swing event thread through onEdt, and rows
 * expands every folder before listing the row labels.
 */
package syrodor.realm.filesystem.views;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.junit.Test;

import syrodor.realm.Realm;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.Directory;
import syrodor.realm.filesystem.File;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.IMessageDialog;

public class TreeViewTest {

    /**
     * Like Runnable, but it may throw checked exceptions, so test bodies can call methods that
     * declare Exception.
     */
    interface Body { void run() throws Exception; }

    /**
     * invokeAndWait blocks until the body ends; an exception inside is wrapped in a
     * RuntimeException, which invokeAndWait reports as an InvocationTargetException, so a failed
     * assertion in the body still fails the test.
     */
    static void onEdt(Body b) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try { b.run(); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /** The rows the tree lays out (from its model's events), every folder expanded. */
    static String rows(TreeView tree) {
        // getRowCount is read again on each pass, so the rows an expansion reveals are reached and
        // expanded too: expanding acids at row 1 puts HCl at row 2 before i gets there.
        for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
        String s = "";
        for (int i = 0; i < tree.getRowCount(); i++) s += tree.getPathForRow(i).getLastPathComponent() + " ";
        return s.trim();
    }

    @Test
    public void showsTheRealmsTreeFollowsItsFilesAndDescribesTheSelectedOne() throws Exception {
        // A realm of its own name, so this tree does not share files with realms that other tests
        // register.
        Realm realm = new Realm("views");
        RealmManager.addRealm(realm);
        Directory stockroom = new Directory("stockroom", realm);
        realm.getFileServices().addRoot(stockroom);
        Directory acids = new Directory("acids", realm);
        stockroom.addChild(acids);
        File hcl = new File("HCl", "solution", realm);
        hcl.setDescription("Hydrochloric acid, 1 M");
        acids.addChild(hcl);

        onEdt(() -> {
            TreeView tree = new TreeView();
            // The third argument labels the mount's row: the directory is named stockroom, yet its
            // row reads Stockroom.
            tree.mountPath("views", "/stockroom", "Stockroom");
            FileDescriptionViewer viewer = new FileDescriptionViewer(tree);
            // Before rows() expands anything there are only the mount and acids, so the mount
            // opens expanded while acids stays closed.
            assertEquals("the mount is expanded", 2, tree.getRowCount());
            assertEquals("Stockroom acids HCl", rows(tree));

            File hno3 = new File("HNO3", "solution", realm);
            acids.addChild(hno3);
            // Index 0 puts HBr ahead of HCl and HNO3, which keep their order of insertion; bases
            // comes after the whole acids subtree.
            acids.addChild(new File("HBr", "solution", realm), new Integer(0));
            stockroom.addChild(new Directory("bases", realm));
            assertEquals("Stockroom acids HBr HCl HNO3 bases", rows(tree));

            // Rows are Stockroom 0, acids 1, HBr 2, HCl 3, HNO3 4; a wider row 4 after the rename
            // shows that the tree measured the row again.
            int width = tree.getRowBounds(4).width;
            hno3.setName("HNO3 (concentrated)");
            assertTrue("the renamed row is laid out again", tree.getRowBounds(4).width > width);

            // Row 3 is HCl, whose own description the viewer shows.
            tree.setSelectionRow(3);
            assertEquals("Hydrochloric acid, 1 M", viewer.getText());
            acids.removeChild("HCl");
            assertEquals("Stockroom acids HBr HNO3 (concentrated) bases", rows(tree));
            // Removing the selected file leaves the viewer empty.
            assertEquals("", viewer.getText());
            tree.setSelectionRow(1);
            // Row 1 is acids, which now holds HBr and HNO3 and no folders.
            assertEquals("Contains:\t0 Folders\n\t2 Files", viewer.getText());
        });
    }

    @Test
    public void aTakenNameIsRefusedInTheTopmostFrameAndSeveralFilesAreTallied() throws Exception {
        // These files belong to no realm; the tree is built directly from a node instead of a
        // mount.
        Directory root = new Directory("root");
        Directory acids = new Directory("acids");
        root.addChild(acids);
        root.addChild(new Directory("bases"));
        root.addChild(new File("water"));
        File hcl = new File("HCl");
        acids.addChild(hcl);
        acids.addChild(new File("HBr"));

        onEdt(() -> {
            // A root file's children become the mounts.
            TreeView tree = new TreeView(new FileTreeNode(root));
            // The root itself has no row; acids, bases and water sit at the top level, and acids
            // is expanded to show HCl and HBr.
            assertEquals("acids HCl HBr bases water", rows(tree));
            IInternalFrame outer = new IInternalFrame("outer"), inner = new IInternalFrame("inner");
            outer.add(inner, false);
            inner.getContentPane().add(tree);

            // Row 1 is HCl.
            TreePath path = tree.getPathForRow(1);
            // HBr is a sibling's name, so the rename is refused, HCl keeps its name, and the
            // message dialog goes to the outer frame's layered pane rather than to the inner frame
            // that holds the tree.
            tree.getModel().valueForPathChanged(path, "HBr");
            assertEquals("HCl", hcl.getName());
            assertTrue(outer.getLayeredPane().getComponent(0) instanceof IMessageDialog);
            // A free name goes through, and HI stays in HCl's place.
            tree.getModel().valueForPathChanged(path, "HI");
            assertEquals("acids HI HBr bases water", rows(tree));

            FileDescriptionViewer viewer = new FileDescriptionViewer(tree);
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            // Rows 0, 3 and 4 are acids, bases and water, which gives two folders and one file.
            tree.setSelectionRows(new int[] {0, 3, 4});
            assertEquals("Selected:\t2 folders\n\t1 files", viewer.getText());
        });
    }
}
