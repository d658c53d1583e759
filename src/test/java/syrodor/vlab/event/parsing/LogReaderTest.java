/*
 * Feeds MessageEvents straight into a LogReader and checks that its listener receives exactly one
 * Event, built from the CDATA of a tutor message sequence's replay property, with the operation's
 * attributes parsed into typed fields.
 */
package syrodor.vlab.event.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import edu.cmu.pact.Utilities.MessageEvent;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.datastructures.SolutionSetThermalOperation;

/**
 * The tutor's messages as LogReader receives them: only tutor-related message sequences are
 * read, and a replay property's CDATA is read as a replay element.
 */
public class LogReaderTest {

    @Test
    public void tutorMessageWithReplayPropertyGivesItsEvent() {
        // The listener is registered before any message, so events collects every Event the reader
        // delivers.
        LogReader reader = new LogReader(true);
        final List<Event> events = new ArrayList<Event>();
        reader.addListener(events::add);
        String replay = "<tutor_related_message_sequence version_number=\"4\">"
                + "<property name=\"replay\"><![CDATA["
                + "<general_info user_guid=\"student4\" session_id=\"s-45\" source_id=\"VLAB\" "
                + "date_time=\"2008-03-07 08:00:00\" timezone=\"EST\" action_id=\"SOLUTION_SET_THERMAL\" "
                + "info_type=\"tool_message\"/>"
                + "<tool_message><semantic_event id=\"e30\" name=\"SOLUTION_SET_THERMAL\">"
                + "<description>Heat & insulate</description>"
                + "<solution_set_thermal_operation flask_id=\"f9\" temperature=\"350\" insulated=\"true\" "
                + "time_ms=\"7000\"/></semantic_event></tool_message>"
                + "]]></property></tutor_related_message_sequence>";

        // Neither the same sequence with the MessageEvent flag set to true nor a plain message
        // element with the flag false produces an event.
        reader.messageEventOccurred(new MessageEvent(this, replay, true));
        reader.messageEventOccurred(new MessageEvent(this, "<message><verb>Hint</verb></message>", false));
        assertEquals(0, events.size());

        reader.messageEventOccurred(new MessageEvent(this, replay, false));
        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals("SOLUTION_SET_THERMAL", event.getType());
        assertEquals("student4", event.getUserId());
        SolutionSetThermalOperation op = (SolutionSetThermalOperation) event.getMessage();
        assertEquals("f9", op.getFlaskId());
        // The temperature attribute "350" is parsed as a double; time_ms "7000" is read as a
        // number as well.
        assertEquals(350.0, op.getTemperature(), 0);
        // insulated stays the string "true".
        assertEquals("true", op.getInsulated());
        assertEquals(7000, op.getTimeMs());
        // The raw & written inside the CDATA must reach the operation's description unchanged.
        assertTrue(op.toString().contains("description = Heat & insulate"));
    }
}
