/*
 * Checks that the menu bar, popup, check box item, tool bar and history buffer build their items
 * from IActions. It also checks that the items keep in step with the action's enabled, selected,
 * accelerator and name values. Counting counts its runs, so a doClick can be traced to the action
 * it reaches. The widget tests run on the event dispatch thread. The history buffer test uses its
 * actions directly on the calling thread.
 */
package syrodor.widgets;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Menus, popups, the tool bar and the history buffer, all driven by IActions. */
public class MenusTest {
    static class Counting extends IAction {
        int runs;
        Counting(String name) { super(name); }
        public void actionPerformed(ActionEvent ae) { runs++; }
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void menuPathsAndItemsFollowTheirAction() throws Exception {
        onEdt(() -> {
            IMenuBar bar = new IMenuBar();
            ITopLevelMenu file = new ITopLevelMenu("FILE");
            bar.add(file);
            Counting bmp = new Counting("BMP");
            // Adding BMP under the path FILE/EXPORT files its item at FILE/EXPORT/BMP: the path
            // plus the action's name.
            JMenuItem item = bar.add("FILE/EXPORT", bmp);
            // the existing top-level menu is reused, EXPORT is created inside it
            assertEquals(1, bar.getMenuCount());
            assertTrue(item instanceof IMenuItem);
            assertSame(item, bar.get("FILE/EXPORT/BMP"));
            assertTrue(file.get("EXPORT") instanceof IMenu);

            // Enabled state, accelerator and selected state set on the action all show on the
            // item.
            bmp.setEnabled(false);
            assertFalse(item.isEnabled());
            bmp.setEnabled(true);
            KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK);
            bmp.setAccelerator(k);
            assertEquals(k, item.getAccelerator());
            bmp.setSelected(true);
            assertTrue(item.isSelected());
            // doClick(0) presses without delay, and the press runs the action once.
            item.doClick(0);
            assertEquals(1, bmp.runs);

            // Removing the item leaves the EXPORT menu in place, but empty.
            bar.remove("FILE/EXPORT/BMP");
            assertNull(bar.get("FILE/EXPORT/BMP"));
            assertEquals(0, ((IMenu) file.get("EXPORT")).getMenuComponentCount());
            // a path through a menu that is not there finds nothing
            assertNull(bar.get("EDIT/COPY"));
            assertNull(bar.get("FILE/IMPORT/BMP"));
        });
    }

    @Test
    public void popupItemsAndCheckItemsFollowTheirAction() throws Exception {
        onEdt(() -> {
            Counting cut = new Counting("Cut");
            Counting source = new Counting("Set as Source");
            // The action is selected before the check item is built, so the item must read the
            // action's state when it is built.
            source.setSelected(true);
            IPopupMenu popup = new IPopupMenu("Component Menu");
            assertTrue(popup.add(cut) instanceof IMenuItem);
            ICheckBoxMenuItem check = new ICheckBoxMenuItem(source);
            popup.add(check);
            // the check shows the state the action had before the popup was built
            assertTrue(check.isSelected());
            source.setSelected(false);
            assertFalse(check.isSelected());
            source.setEnabled(false);
            assertFalse(check.isEnabled());
            source.setEnabled(true);
            // Clicking the check item runs its action once.
            check.doClick(0);
            assertEquals(1, source.runs);

            // a menu copied from the popup keeps the action's items
            IMenu copy = new IMenu("Edit", popup);
            ((JMenuItem) copy.getMenuComponent(0)).doClick(0);
            // The copied menu's first item runs cut, and a new action name shows on that item.
            assertEquals(1, cut.runs);
            cut.putValue(Action.NAME, "Cut out");
            assertEquals("Cut out", ((JMenuItem) copy.getMenuComponent(0)).getText());
        });
    }

    @Test
    public void toolBarButtonRunsItsAction() throws Exception {
        onEdt(() -> {
            IToolBar bar = new IToolBar();
            Counting burner = new Counting("Bunsen Burner");
            burner.putValue(Action.SHORT_DESCRIPTION, "Add a burner.");
            // The button takes the action's name as its text and the short description as its tool
            // tip, and it follows the action's enabled state.
            JButton button = bar.add(burner);
            assertTrue(button instanceof IButton);
            assertEquals("Bunsen Burner", button.getText());
            assertEquals("Add a burner.", button.getToolTipText());
            button.doClick(0);
            assertEquals(1, burner.runs);
            burner.setEnabled(false);
            assertFalse(button.isEnabled());

            // with an icon the text is hidden, and stays hidden when the name changes
            Counting scale = new Counting("Scale");
            // A blank 16 by 16 icon is enough to make the button drop its text.
            scale.putValue(Action.SMALL_ICON, new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
            JButton iconButton = bar.add(scale);
            assertNull(iconButton.getText());
            scale.putValue(Action.NAME, "Weighing Scale");
            assertNull(iconButton.getText());
            assertTrue(bar.getUI() instanceof IToolBar.IToolBarUI);
        });
    }

    @Test
    public void historyBufferUndoesAndRedoesThroughItsActions() {
        final StringBuilder log = new StringBuilder();
        // The buffer keeps 2 items, so after a, b and c only b and c remain. Two undos log -c then
        // -b, and undo is then spent. Redo logs +b, leaving b to undo and c to redo. Adding d
        // drops c, so two more undos log -d then -b.
        IHistoryBuffer buffer = new IHistoryBuffer(2);
        assertFalse(buffer.UNDO_ACTION.isEnabled());
        for (final String name : new String[] {"a", "b", "c"}) {
            buffer.addItem(new IHistoryItem() {
                public void undo() { log.append("-" + name); }
                public void redo() { log.append("+" + name); }
            });
        }
        assertTrue(buffer.UNDO_ACTION.isEnabled());
        assertFalse(buffer.REDO_ACTION.isEnabled());
        buffer.UNDO_ACTION.actionPerformed(null);
        buffer.UNDO_ACTION.actionPerformed(null);
        // only two items are kept, so "a" is gone and undo is spent
        assertFalse(buffer.UNDO_ACTION.isEnabled());
        buffer.REDO_ACTION.actionPerformed(null);
        assertTrue(buffer.UNDO_ACTION.isEnabled());
        assertTrue(buffer.REDO_ACTION.isEnabled());
        // a new item drops what could still be redone
        buffer.addItem(new IHistoryItem() {
            public void undo() { log.append("-d"); }
            public void redo() { log.append("+d"); }
        });
        assertFalse(buffer.REDO_ACTION.isEnabled());
        buffer.UNDO_ACTION.actionPerformed(null);
        buffer.UNDO_ACTION.actionPerformed(null);
        assertEquals("-c-b+b-d-b", log.toString());
        // clear empties the buffer, which disables undo.
        buffer.clear();
        assertFalse(buffer.UNDO_ACTION.isEnabled());
    }
}
