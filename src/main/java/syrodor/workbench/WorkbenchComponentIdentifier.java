package syrodor.workbench;

import syrodor.widgets.desktop.IDesktopComponent;

import java.util.Hashtable;

/**
 * Maps the ids of the components put on a Workbench to the components, so
 * that an operation naming a component by its id can find it.
 */
public class WorkbenchComponentIdentifier {

    /**
     * Registers the component under the id; a later component with the
     * same id takes its place.
     * @param idc IDesktopComponent
     * @param id String
     */
    public static void add(IDesktopComponent idc, String id) {
        // Hashtable throws NullPointerException for a null id or component.
        components.put(id, idc);
    }

    /**
     * Returns the component registered under the id, or null.
     * @param id String
     * @return IDesktopComponent
     */
    public static IDesktopComponent get(String id) {
        return (IDesktopComponent)components.get(id);
    }

    /**
     * Static, so every Workbench shares one map, and this class never removes an entry.
     */
    private static Hashtable components = new Hashtable();
}
