package syrodor.logging;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.FileLogger;

import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;
import syrodor.vlab.event.EventListener;

/**
 * The log the "-ldf" option names: each event of the lab (an event on the EventBus whose source
 * is the lab) is written through the logging library's FileLogger as its operation's
 * ToolMessage.toLoggingMessage makes it, in the context of the message that opens the log, named
 * after this run of the lab (EventLogger.getUniquePrefix).
 */
public class ToolMessageLogger implements EventListener {

    private FileLogger logger;
    /**
     * Made once for each logger. The message that opens the log and every event message share this
     * context.
     */
    private ContextMessage context = new ContextMessage(EventLogger.getUniquePrefix());

    public ToolMessageLogger(String fileName) {
        logger = FileLogger.create(fileName);
        // When FileLogger.create gives null, nothing is ever written, neither the context nor any
        // event.
        if (logger != null) {
            logger.log(context);
        }
    }

    public void onEvent(Event event) {
        // Events on the bus whose source is not the lab are passed over.
        if (logger != null && EventBus.SOURCE.equals(event.getEventSource())) {
            logger.log(event.getMessage().toLoggingMessage(context, false));
        }
    }
}
