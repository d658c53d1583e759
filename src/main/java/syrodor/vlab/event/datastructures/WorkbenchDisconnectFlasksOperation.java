package syrodor.vlab.event.datastructures;

/**
 * A logged operation: the connected flasks were disconnected.
 *
 */
public class WorkbenchDisconnectFlasksOperation extends ToolMessage {
}
