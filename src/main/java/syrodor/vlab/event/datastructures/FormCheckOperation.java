/*
 * Records the outcome of checking one form answer and writes it into a logging message. The form
 * id becomes the selection, and four inputs follow in the order correct, errorType, submitted,
 * expected. The setters only store values and nothing here checks that they agree, so errorType is
 * logged as set whatever correct says. toString lists the same fields after the superclass's text.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a form's answer was checked: whether it was correct, the kind of
 * error, and the submitted and expected values.
 *
 */
public class FormCheckOperation extends ToolMessage {

    private String formId;
    /**
     * Defaults to false until setCorrect is called, so a check that never sets it is logged as
     * incorrect.
     */
    private boolean correct;
    private String errorType;
    private String submitted;
    private String expected;

    public final String getFormId() {
        return formId;
    }

    public final void setFormId(String formId) {
        this.formId = formId;
    }

    public final boolean isCorrect() {
        return correct;
    }

    public final void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public final String getErrorType() {
        return errorType;
    }

    public final void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public final String getSubmitted() {
        return submitted;
    }

    public final void setSubmitted(String submitted) {
        this.submitted = submitted;
    }

    public final String getExpected() {
        return expected;
    }

    public final void setExpected(String expected) {
        this.expected = expected;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: formId in the
     * selection, correct, errorType, submitted and expected in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // The cast needs the superclass to return a logging ToolMessage; otherwise it throws
        // ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(formId));
        // The boolean is written as "true" or "false" and is always the first input, ahead of the
        // three strings. A reader of the log tells the four inputs apart by this position.
        desc.addInput(new InputElement(String.valueOf(correct)));
        desc.addInput(new InputElement(errorType));
        desc.addInput(new InputElement(submitted));
        desc.addInput(new InputElement(expected));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[formId = " + formId
                + ", correct = " + correct
                + ", errorType = " + errorType
                + ", submitted = " + submitted
                + ", expected = " + expected + "]";
    }
}
