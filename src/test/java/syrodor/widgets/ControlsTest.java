/*
 * Exercises the project's Swing widgets: a split pane whose bottom part holds its height as the
 * pane resizes, a titled pane, a text field that only fires on Enter while its text passes a
 * check, a tree that keeps its selection and renderer across a look-and-feel change, and a tree
 * table whose rows and selection track its tree. onEdt runs each body with invokeAndWait, so an
 * assertion error thrown there comes back to the test thread. press builds the key events the
 * tests dispatch, and hide disposes whatever frame a test stored in window.
 */
package syrodor.widgets;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import syrodor.widgets.tree.ITreeCellEditor;
import syrodor.widgets.tree.ITreeCellRenderer;
import syrodor.widgets.treeTable.TreeTableModel;

/** The split pane, titled pane, validated text field, tree and tree table. */
public class ControlsTest {
    /**
     * Set only by tests that need a real, focusable frame.
     */
    JFrame window;

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @After
    public void hide() throws Exception {
        onEdt(() -> { if (window != null) window.dispose(); });
    }

    /**
     * A key-pressed event with no modifiers, stamped with the current time.
     */
    static KeyEvent press(java.awt.Component c, int key, char ch) {
        return new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, ch);
    }

    @Test
    public void splitPaneKeepsTheBottomHeightAsItResizes() throws Exception {
        onEdt(() -> {
            // 100 acts as the bottom part's height: at a height of 300 the divider sits at 200,
            // and at 400 it sits at 300.
            ISplitPane split = new ISplitPane(100);
            JPanel bottom = new JPanel();
            split.setTopComponent(new JPanel());
            split.setBottomComponent(bottom);
            assertTrue(split.getUI() instanceof ISplitPaneUI);
            split.setBounds(0, 0, 200, 300);
            assertEquals(200, split.getDividerLocation());
            // once painted, Swing's own layout of the pane follows each change of its size
            split.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
            split.doLayout();
            int bottomHeight = bottom.getHeight();
            split.setBounds(0, 0, 200, 400);
            split.doLayout();
            assertEquals(300, split.getDividerLocation());
            assertEquals(bottomHeight, bottom.getHeight());
            // where the user left the divider is moved with the height
            split.notifyDividerLocationChange(150);
            // After the user leaves the divider at 150, shrinking the pane by 50 moves the divider
            // to 100, and the bottom height then holds through the next resize.
            split.setBounds(0, 0, 200, 350);
            assertEquals(100, split.getDividerLocation());
            split.doLayout();
            bottomHeight = bottom.getHeight();
            split.setBounds(0, 0, 200, 300);
            split.doLayout();
            assertEquals(bottomHeight, bottom.getHeight());
            // a divider the user drags stays where it was left when only the width changes
            BasicSplitPaneDivider divider = ((ISplitPaneUI) split.getUI()).getDivider();
            // The press at y 2 and the drag to y 72 are in the divider's own coordinates, so the
            // divider should end 70 below where it started.
            int dragged = divider.getY() + 70;
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED}) {
                divider.dispatchEvent(new MouseEvent(divider, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    2, id == MouseEvent.MOUSE_PRESSED ? 2 : 72, 1, false, MouseEvent.BUTTON1));
            }
            assertEquals(dragged, split.getDividerLocation());
            // Only the width changes, so the dragged location must survive the layout.
            split.setBounds(0, 0, 250, 300);
            split.doLayout();
            assertEquals(dragged, split.getDividerLocation());
        });
    }

    @Test
    public void titledPaneShowsItsTitleAboveItsContents() throws Exception {
        onEdt(() -> {
            ITitledPane pane = new ITitledPane("Stockroom");
            JPanel contents = new JPanel();
            pane.add(contents);
            pane.setSize(300, 200);
            pane.doLayout();
            ITitleBar bar = pane.titleBar;
            assertEquals("Stockroom", bar.getTitle());
            bar.setTitle("Bench");
            assertEquals("Bench", bar.titleLbl.getText());
            // The title is expected in italics, the bar at the top inset, and the contents 3
            // pixels below the bar.
            assertTrue((bar.titleLbl.getFont().getStyle() & Font.ITALIC) != 0);
            assertEquals(pane.getInsets().top, bar.getY());
            assertEquals(bar.getY() + bar.getHeight() + 3, contents.getY());
        });
    }

    @Test
    public void validatedFieldRefusesEnterWhileTheTextIsInvalid() throws Exception {
        final IValidatedTextField[] field = new IValidatedTextField[1];
        final List<String> accepted = new ArrayList<String>();
        onEdt(() -> {
            // The override accepts only digits, so the starting text abc is invalid.
            field[0] = new IValidatedTextField("abc", 10) {
                public boolean isValidText() {
                    return getText().matches("[0-9]+");
                }
            };
            field[0].addActionListener(e -> accepted.add(field[0].getText()));
            window = new JFrame();
            window.getContentPane().add(field[0]);
            window.pack();
            window.setVisible(true);
            field[0].requestFocus();
        });
        // Key handling is checked only once the field owns focus, which arrives asynchronously;
        // the wait gives up after 5 seconds and the assertion then fails.
        long end = System.currentTimeMillis() + 5000;
        while (!field[0].isFocusOwner() && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(field[0].isFocusOwner());
        onEdt(() -> {
            assertTrue(field[0].isNotifyKeyEvent(press(field[0], KeyEvent.VK_ENTER, '\n')));
            assertFalse(field[0].isNotifyKeyEvent(press(field[0], KeyEvent.VK_A, 'a')));
            // Enter on abc fires nothing, Enter on 25 fires, and with validation off even x fires,
            // which gives the two accepted texts below.
            field[0].dispatchEvent(press(field[0], KeyEvent.VK_ENTER, '\n'));
            field[0].setText("25");
            field[0].dispatchEvent(press(field[0], KeyEvent.VK_ENTER, '\n'));
            field[0].setText("x");
            field[0].setValidateEnabled(false);
            field[0].dispatchEvent(press(field[0], KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals("[25, x]", accepted.toString());
    }

    @Test
    public void treeKeepsItsSelectionAcrossALookAndFeelChange() throws Exception {
        onEdt(() -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Realm");
            DefaultMutableTreeNode acid = new DefaultMutableTreeNode("acid");
            root.add(acid);
            root.add(new DefaultMutableTreeNode("base"));
            ITree tree = new ITree(root);
            ITreeCellRenderer renderer = new ITreeCellRenderer();
            tree.setCellRenderer(renderer);
            tree.setCellEditor(new ITreeCellEditor(tree, renderer));
            TreePath path = new TreePath(acid.getPath());
            tree.setSelectionPath(path);
            // a tree with the look's own renderer, and one with no editor
            ITree plain = new ITree(root);
            ITree readOnly = new ITree(root);
            readOnly.setCellRenderer(new ITreeCellRenderer());
            try {
                // The finally restores Metal, so later tests run under that look whatever happens
                // here; checked exceptions are rethrown unchecked because the Runnable cannot
                // throw them.
                UIManager.setLookAndFeel(new NimbusLookAndFeel());
                SwingUtilities.updateComponentTreeUI(tree);
                assertEquals(path, tree.getSelectionPath());
                // a fresh renderer takes the new look's colours
                assertNotSame(renderer, tree.getCellRenderer());
                assertTrue(tree.getCellRenderer() instanceof ITreeCellRenderer);
                SwingUtilities.updateComponentTreeUI(plain);
                SwingUtilities.updateComponentTreeUI(readOnly);
                // The tree given a renderer but no editor is expected to keep a renderer of this
                // type through the update.
                assertTrue(readOnly.getCellRenderer() instanceof ITreeCellRenderer);
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                try {
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Nodes whose second column is the length of their name. */
    static class Model extends DefaultTreeModel implements TreeTableModel {
        Model(DefaultMutableTreeNode root) { super(root); }
        public int getColumnCount() { return 2; }
        public String getColumnName(int column) { return column == 0 ? "Name" : "Length"; }
        public Object getValueAt(Object node, int column) {
            return column == 0 ? node : Integer.valueOf(node.toString().length());
        }
    }

    @Test
    public void treeTableFollowsItsTreeAndApprovesLeaves() throws Exception {
        final ITreeTable[] table = new ITreeTable[1];
        final List<String> commands = new ArrayList<String>();
        onEdt(() -> {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
            DefaultMutableTreeNode group = new DefaultMutableTreeNode("Stoichiometry");
            group.add(new DefaultMutableTreeNode("Oracle"));
            group.add(new DefaultMutableTreeNode("Titration"));
            root.add(group);
            root.add(new DefaultMutableTreeNode("Default"));
            ITreeTable t = table[0] = new ITreeTable(new Model(root));
            t.addActionListener(e -> commands.add(e.getActionCommand()));
            // With the root hidden, the rows are Stoichiometry and Default. Expanding row 0
            // inserts Oracle and Titration for four rows, and row 1, Oracle, has length 6.
            t.getTree().setRootVisible(false);
            assertEquals(2, t.getRowCount());
            t.getTree().expandRow(0);
            assertEquals(4, t.getRowCount());
            assertEquals("Length", t.getColumnName(1));
            assertEquals(Integer.valueOf(6), t.getValueAt(1, 1));
            // either selection follows the other
            t.getTree().setSelectionRow(2);
            assertEquals(2, t.getSelectedRow());
            t.setRowSelectionInterval(1, 1);
            assertEquals(1, t.getTree().getSelectionRows()[0]);
            window = new JFrame();
            window.getContentPane().add(new JScrollPane(t));
            window.setSize(300, 200);
            window.setVisible(true);
            window.validate();
        });
        onEdt(() -> {
            ITreeTable t = table[0];
            // Row 1, Oracle, a leaf, is still selected, so Enter approves and Escape cancels;
            // these are the first two commands.
            t.dispatchEvent(press(t, KeyEvent.VK_ENTER, '\n'));
            t.dispatchEvent(press(t, KeyEvent.VK_ESCAPE, (char) 27));
            // Enter on a folder closes it, and its row stays selected
            t.setRowSelectionInterval(0, 0);
            t.dispatchEvent(press(t, KeyEvent.VK_ENTER, '\n'));
            assertEquals(2, t.getRowCount());
            assertEquals(0, t.getSelectedRow());
            // a double-click opens a folder, and on a leaf approves it
            doubleClick(t, 0);
            assertEquals(4, t.getRowCount());
            // After reopening, row 2 is Titration, a leaf, so this double-click selects it and
            // gives the third command.
            doubleClick(t, 2);
            assertEquals(2, t.getSelectedRow());
        });
        assertEquals("[ApproveSelection, CancelSelection, ApproveSelection]", commands.toString());
    }

    /**
     * A press and release with a click count of 2 at the centre of the row's tree bounds, which
     * are used unchanged as table coordinates.
     */
    static void doubleClick(ITreeTable t, int row) {
        Rectangle node = t.getTree().getRowBounds(row);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                (int) node.getCenterX(), (int) node.getCenterY(), 2, false, MouseEvent.BUTTON1));
        }
    }
}
