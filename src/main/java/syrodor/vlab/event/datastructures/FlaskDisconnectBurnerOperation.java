package syrodor.vlab.event.datastructures;

/**
 * A logged operation: a flask was taken off its burner.
 *
 */
public class FlaskDisconnectBurnerOperation extends ToolMessage {
}
