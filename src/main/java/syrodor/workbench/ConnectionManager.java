package syrodor.workbench;

import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.FlaskRenderer;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The ConnectionManager keeps the Connections between the components of
 * a Workbench: a flask standing on a burner or on a scale, and the
 * source flask joined to the recipient of the next transfer. Its
 * ConnectionListeners (the LayoutManager, the flasks and the scales) hear
 * each Connection made and broken.
 */
public class ConnectionManager {

    /**
     * @param wb the Workbench whose source and recipient are joined.
     */
    public ConnectionManager(Workbench wb) {
        this.workbench = wb;
    }

    /**
     * No check for duplicates: a listener added twice hears every event twice.
     */
    public void addConnectionListener(ConnectionListener l) {
        listeners.addElement(l);
    }

    /**
     * Stands the flask on the burner: the flask's renderer is centred on
     * the burner's top edge.
     * @param flask GraphicalFlask
     * @param burner Burner
     */
    public void connectFlaskAndBurner(GraphicalFlask flask, Burner burner) {
        connectOnTop(burner, flask);
    }

    /**
     * Stands the flask on the scale's pan, as connectFlaskAndBurner does
     * on a burner.
     * @param flask GraphicalFlask
     * @param scale Scale
     */
    public void connectFlaskAndScale(GraphicalFlask flask, Scale scale) {
        connectOnTop(scale, flask);
    }

    /**
     * Joins the Workbench's source flask to its recipient. The recipient
     * stays where it is, with whatever stands under it, and the source is
     * moved so that the juncture points of the two renderers, in their
     * current states, meet. Does nothing unless both flasks are set.
     */
    public void connectSourceAndRecipient() {
        GraphicalFlask source = workbench.getSourceFlask();
        GraphicalFlask recipient = workbench.getRecipientFlask();
        if (source == null || recipient == null)
            return;
        // Breaking the old transfer first keeps at most one source-recipient Connection; listeners
        // hear the old one broken before the new one made.
        disconnectSourceAndRecipient();

        Point r = recipient.getRenderer().getJuncturePoint();
        Point s = source.getRenderer().getJuncturePoint();
        // The offset puts the source's juncture point on the recipient's: with the recipient's at
        // (30, 0) and the source's at (10, 80) it is (20, -80).
        transfer = new Connection(recipient, source, r.x - s.x, r.y - s.y);
        add(transfer);
    }

    /**
     * Breaks the Connection made by connectSourceAndRecipient, if any.
     */
    public void disconnectSourceAndRecipient() {
        if (transfer != null) {
            // The field is cleared before listeners are told, so a listener that calls back into
            // disconnectSourceAndRecipient finds nothing left to break.
            Connection c = transfer;
            transfer = null;
            remove(c);
        }
    }

    /**
     * Breaks every Connection the given component is an end of. A null
     * component has none.
     * @param wbc WorkbenchComponent
     */
    public void disconnect(WorkbenchComponent wbc) {
        if (wbc == null)
            return;
        // Matches are gathered first and removed afterwards, since removing from connections while
        // enumerating it would skip the element after each one removed.
        Vector broken = new Vector();
        for (Enumeration e = connections.elements(); e.hasMoreElements(); ) {
            Connection c = (Connection)e.nextElement();
            if (c.involves(wbc))
                broken.addElement(c);
        }
        for (Enumeration e = broken.elements(); e.hasMoreElements(); ) {
            Connection c = (Connection)e.nextElement();
            // The source or recipient may be the component disconnected; forgetting the transfer
            // keeps the field from naming a broken Connection.
            if (c == transfer)
                transfer = null;
            remove(c);
        }
    }

    /**
     * Returns the given component and every component connected to it,
     * directly or through others.
     * @param wbc WorkbenchComponent Root component for search.
     * @return Vector of WorkbenchComponents, wbc first.
     */
    public Vector getGroup(WorkbenchComponent wbc) {
        Vector group = new Vector();
        group.addElement(wbc);
        // Breadth first: each member's neighbours join the end of the vector until none is new.
        for (int i = 0; i < group.size(); i++) {
            WorkbenchComponent member = (WorkbenchComponent)group.elementAt(i);
            for (Enumeration e = connections.elements(); e.hasMoreElements(); ) {
                Connection c = (Connection)e.nextElement();
                if (c.involves(member)) {
                    WorkbenchComponent other = c.getOther(member);
                    if (!group.contains(other))
                        group.addElement(other);
                }
            }
        }
        return group;
    }

    /**
     * The flask's renderer is centred on the top edge of the tool, its
     * bottom resting there.
     */
    private void connectOnTop(WorkbenchComponent tool, GraphicalFlask flask) {
        FlaskRenderer r = flask.getRenderer();
        // Centres the renderer on the tool: a tool 60 wide under a renderer 40 wide gives 10.
        // Integer division drops a half pixel, and a renderer wider than the tool gives a negative
        // offset.
        int xDifference = (tool.getWidth() - r.getWidth()) / 2;
        // Minus the renderer's height lifts its bottom edge onto the tool's top edge.
        int yDifference = -r.getHeight();
        add(new Connection(tool, flask, xDifference, yDifference));
    }

    private void add(Connection c) {
        connections.addElement(c);
        ConnectionEvent ce = new ConnectionEvent(this, c);
        // A copy is walked so a listener may add or remove listeners while it is told.
        Enumeration e = ((Vector)listeners.clone()).elements();
        while (e.hasMoreElements())
            ((ConnectionListener)e.nextElement()).connectionMade(ce);
    }

    private void remove(Connection c) {
        // Listeners still hear the Connection broken when it was not held.
        connections.removeElement(c);
        ConnectionEvent ce = new ConnectionEvent(this, c);
        Enumeration e = ((Vector)listeners.clone()).elements();
        while (e.hasMoreElements())
            ((ConnectionListener)e.nextElement()).connectionBroken(ce);
    }

    private Workbench workbench;
    private Vector connections = new Vector();
    private Vector listeners = new Vector();

    /**
     * The Connection between source and recipient, or null.
     */
    private Connection transfer = null;
}
