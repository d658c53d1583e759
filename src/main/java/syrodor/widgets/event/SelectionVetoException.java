package syrodor.widgets.event;

/**
 * Thrown by a SelectionListener to refuse a pending selection.
 */
public class SelectionVetoException extends Exception {
}
