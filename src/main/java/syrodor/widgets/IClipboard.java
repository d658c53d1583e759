package syrodor.widgets;

import syrodor.international.In;
import syrodor.tracing.TracingEngine;
import syrodor.tracing.TracingInfo;
import syrodor.widgets.desktop.IDesktopComponent;

import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;

/**
 * The clipboard of IDesktopComponents. Its actions act on the selection of the desktop in use,
 * the IDesktop that last held the keyboard focus. Cut and copy keep copies of the selected
 * components; paste adds copies of those, duplicate copies of the selection itself. Either way
 * the copies (made with IDesktopComponent.clone()) get new ids and become the selection.
 * Each is traced as LogReader reads it (IDESKTOP_CUT, IDESKTOP_COPY, IDESKTOP_PASTE); a duplicate
 * is a paste of the selection's copies.
 */
public class IClipboard {

    public IClipboard() {
        // The permanent focus owner is followed, so temporary focus (a menu, a popup) leaves the
        // desktop in use unchanged. Focus on anything but an IDesktop keeps the last desktop.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(
                "permanentFocusOwner", new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent pce) {
                        if (pce.getNewValue() instanceof IDesktop)
                            desktop = (IDesktop) pce.getNewValue();
                    }
                });
    }

    /**
     * Keeps copies of the components, carrying their ids, in place of what the clipboard held;
     * an empty selection leaves the clipboard as it was.
     */
    private boolean copy(Collection selection) {
        if (selection.isEmpty())
            return false;
        // The clipboard is cleared only once the selection is known to be non-empty.
        contents.removeAllElements();
        for (Iterator i = selection.iterator(); i.hasNext();) {
            IDesktopComponent idc = (IDesktopComponent) i.next();
            IDesktopComponent c = (IDesktopComponent) idc.clone();
            // Each copy keeps its original's id, so later paste traces name the components that
            // were cut or copied.
            c.setIDesktopComponentID(idc.getIDesktopComponentID());
            contents.addElement(c);
        }
        // The first successful cut or copy enables Paste; nothing here disables it again.
        PASTE_ACTION.setEnabled(true);
        return true;
    }

    /**
     * A copy of c with a new id: the one its clone took, or else c's id followed by a number.
     */
    private IDesktopComponent copyOf(IDesktopComponent c) {
        IDesktopComponent copy = (IDesktopComponent) c.clone();
        String id = copy.getIDesktopComponentID();
        // One counter serves every component and is never reset. For example, if copies of "a" are
        // made twice, the second one is "a-2", even if other components were copied in between.
        if (id.equals("") || id.equals(c.getIDesktopComponentID())) {
            copies++;
            copy.setIDesktopComponentID(c.getIDesktopComponentID() + "-" + copies);
        }
        return copy;
    }

    /**
     * Adds the copies of the components of old to the desktop in use and selects them.
     */
    private void add(Collection old, Vector v) {
        trace("IDESKTOP_PASTE", "Copies (ID" + ids(v) + ") of the components (ID" + ids(old) + ") are pasted.",
                "<idesktop_paste_operation old_desktop_components_ids='" + ids(old) + "' new_desktop_components_ids='" + ids(v) + "'");
        for (Enumeration e = v.elements(); e.hasMoreElements();) {
            // The copies are added before they are selected, so setSelected can raise them and
            // focus the last one.
            desktop.add((IDesktopComponent) e.nextElement());
        }
        desktop.setSelected(v);
    }

    /**
     * The ids of the components, separated by commas.
     */
    public static String ids(Collection c) {
        String ids = "";
        for (Iterator i = c.iterator(); i.hasNext();)
            ids += (ids.equals("") ? "" : ",") + ((IDesktopComponent) i.next()).getIDesktopComponentID();
        return ids;
    }

    /**
     * Sends out the trace of the action; operation is the operation's element without its time
     * and end.
     */
    private static void trace(String actionId, String info, String operation) {
        // The same time goes both into the element and into the TracingInfo.
        long time = System.currentTimeMillis();
        TracingEngine.getIdNumber();
        TracingEngine.logIt(new TracingInfo(actionId, info, operation + " time_ms='" + time + "' />", "", time));
    }

    class CutAction extends IAction {

        CutAction() {
            super(In.translate("Cut"));
            putValue(Action.SHORT_DESCRIPTION, In.translate("Move the selected components to the clipboard."));
        }

        public void actionPerformed(ActionEvent ae) {
            // copy returns false for an empty selection, so nothing is traced or removed then. The
            // trace is sent before removal, while the ids still match the desktop.
            if (desktop != null && copy(desktop.getSelected())) {
                trace("IDESKTOP_CUT", "The components (ID" + ids(contents) + ") are cut to the clipboard.",
                        "<idesktop_cut_operation desktop_components_ids='" + ids(contents) + "'");
                desktop.removeCurrentlySelectedComponents();
            }
        }
    }

    class CopyAction extends IAction {

        CopyAction() {
            super(In.translate("Copy"));
            putValue(Action.SHORT_DESCRIPTION, In.translate("Copy the selected components to the clipboard."));
        }

        public void actionPerformed(ActionEvent ae) {
            if (desktop != null && copy(desktop.getSelected()))
                trace("IDESKTOP_COPY", "The components (ID" + ids(contents) + ") are copied to the clipboard.",
                        "<idesktop_copy_operation desktop_components_ids='" + ids(contents) + "'");
        }
    }

    /**
     * Each paste lands OFFSET further right and down than the one before, so the copies never
     * hide what they were copied from.
     */
    class PasteAction extends IAction {

        PasteAction() {
            super(In.translate("Paste"));
            putValue(Action.SHORT_DESCRIPTION, In.translate("Add the components on the clipboard."));
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent ae) {
            if (desktop == null || contents.isEmpty())
                return;
            Vector v = new Vector();
            for (Enumeration e = contents.elements(); e.hasMoreElements();) {
                IDesktopComponent c = (IDesktopComponent) e.nextElement();
                // The clipboard's own components are moved, so each paste lands a further OFFSET
                // away: +10, then +20, and so on from where they were copied.
                c.setLocation(new Point(c.getX() + OFFSET, c.getY() + OFFSET));
                // Only clones are added; the clipboard keeps its components for the next paste.
                v.addElement(copyOf(c));
            }
            add(contents, v);
        }
    }

    class DuplicateAction extends IAction {

        DuplicateAction() {
            super(In.translate("Duplicate"));
            putValue(Action.SHORT_DESCRIPTION, In.translate("Add copies of the selected components."));
        }

        public void actionPerformed(ActionEvent ae) {
            if (desktop == null)
                return;
            Vector v = new Vector();
            for (Iterator i = desktop.getSelected().iterator(); i.hasNext();) {
                IDesktopComponent c = (IDesktopComponent) i.next();
                IDesktopComponent copy = copyOf(c);
                // Each copy is placed OFFSET from its own original, measured each time from the
                // current selection.
                copy.setLocation(new Point(c.getX() + OFFSET, c.getY() + OFFSET));
                v.addElement(copy);
            }
            // An empty selection adds and traces nothing. The selection is still the originals
            // here, because the copies are not on the desktop yet.
            if (v.size() > 0)
                add(desktop.getSelected(), v);
        }
    }

    /**
     * Pixels, applied to both x and y.
     */
    public static final int OFFSET = 10;

    /**
     * The desktop in use.
     */
    private IDesktop desktop = null;
    /**
     * These components belong to the clipboard and are never put on a desktop themselves.
     */
    private Vector contents = new Vector();
    private int copies = 0;

    public IAction CUT_ACTION = new CutAction();
    public IAction COPY_ACTION = new CopyAction();
    public IAction PASTE_ACTION = new PasteAction();
    public IAction DUPLICATE_ACTION = new DuplicateAction();
}
