package syrodor.vlab.event.datastructures;

/**
 * A logged operation: a flask was taken off its scale.
 *
 */
public class ScaleDisconnectOperation extends ToolMessage {
}
