/*
 * Turns logged tool activity into Event objects and passes each one to registered listeners. Input
 * arrives three ways: as MessageEvents through messageEventOccurred, as XML replay files through
 * readReplayDocument, or as tab-delimited logs through readTabLog; main picks between files and a
 * socket by command-line flags. On the XML paths the first xmlns attribute is stripped, the text
 * is parsed with a builder that has external entities turned off, and parseEvent fills an Event
 * header from general_info and its message from buildMessageFromElement. That method picks a
 * ToolMessage subclass by action id and copies attributes from the matching child of
 * semantic_event; the tab path reaches it through buildMessageFromString. XML parse failures are
 * printed and give no event, while readTabLog lets read errors and short lines propagate to its
 * caller.
 */
package syrodor.vlab.event.parsing;

import edu.cmu.pact.Utilities.MessageEvent;
import edu.cmu.pact.Utilities.MessageEventListener;

import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventListener;
import syrodor.vlab.event.datastructures.WorkbenchRemoveOperation;
import syrodor.vlab.event.datastructures.SolutionFiltrateOperation;
import syrodor.vlab.event.datastructures.SolutionMixOperation;
import syrodor.vlab.event.datastructures.ToolMessage;
import syrodor.vlab.event.datastructures.VlabInitOperation;
import syrodor.vlab.event.datastructures.ScaleDisconnectOperation;
import syrodor.vlab.event.datastructures.FlaskConnectBurnerOperation;
import syrodor.vlab.event.datastructures.WorkbenchMoveOperation;
import syrodor.vlab.event.datastructures.UnknownManagerSetDataOperation;
import syrodor.vlab.event.datastructures.WorkbenchAddFlaskOperation;
import syrodor.vlab.event.datastructures.IdesktopCopyOperation;
import syrodor.vlab.event.datastructures.SolutionSetThermalOperation;
import syrodor.vlab.event.datastructures.WorkbenchAddBurnerOperation;
import syrodor.vlab.event.datastructures.SolutionRelabelOperation;
import syrodor.vlab.event.datastructures.WorkbenchConnectFlasksOperation;
import syrodor.vlab.event.datastructures.ProblemStartOperation;
import syrodor.vlab.event.datastructures.WorkbenchAddScaleOperation;
import syrodor.vlab.event.datastructures.VlabLoadProblemOperation;
import syrodor.vlab.event.datastructures.IdesktopCutOperation;
import syrodor.vlab.event.datastructures.SolutionPrecipitateOperation;
import syrodor.vlab.event.datastructures.FormCheckOperation;
import syrodor.vlab.event.datastructures.ScaleTareOperation;
import syrodor.vlab.event.datastructures.FlaskDisconnectBurnerOperation;
import syrodor.vlab.event.datastructures.BurnerSetPowerOperation;
import syrodor.vlab.event.datastructures.WorkbenchDisconnectFlasksOperation;
import syrodor.vlab.event.datastructures.IdesktopPasteOperation;
import syrodor.vlab.event.datastructures.ScaleConnectFlaskOperation;
import syrodor.vlab.event.datastructures.VlabResizeOperation;
import syrodor.vlab.event.parsing.util.ElementLogger;
import syrodor.vlab.event.parsing.util.SocketReader;
import syrodor.vlab.event.parsing.util.XmlSanitizer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Implements MessageEventListener so it can be registered for incoming messages; an instance holds
 * only the mode flag and the listener list, so one reader can feed any number of listeners.
 */
public class LogReader implements MessageEventListener {

	/**
	 * If true, reads XML replay files; if false reads tab-delimited logs
	 */
	private boolean replayMode = false;

	/** Listeners that respond to an Event */
	private List listeners = new Vector();

	/** Configures an XML outputter (Vlab style); the instance is not kept */
	static {
		new XMLOutputter(Format
				.getPrettyFormat().setIndent(" ").setOmitEncoding(true)
				.setOmitDeclaration(true).setLineSeparator("\n"));
	}

	/**
	 * Regular expression to be used with Matcher. Finds the xml namespace
	 * attributes when this is present in an xml file.
	 */
	private final static Pattern xmlnsPattern = Pattern
			.compile("xmlns=[\"'][^\"'][^\"']*[\"']");

	/**
	 * Default constructor
	 * 
	 */
	public LogReader() {
		this(false);
	}

	/**
	 * Constructor
	 * 
	 * @param replayMode
	 *            If true, reads XML replay files; if false reads
	 *            tab-separated messages.
	 */
	public LogReader(boolean replayMode) {
		this.replayMode = replayMode;
	}

	/**
	 * Adds an EventListener
	 * 
	 * @param listener
	 *            EventListener
	 */
	public final void addListener(EventListener listener) {
		// Duplicates are not checked, so a listener added twice receives each Event twice.
		listeners.add(listener);
	}

	/**
	 * Passes an Event to Listeners
	 * 
	 * @param event
	 *            Event
	 */
	private void dispatch(Event event) {
		// Every listener gets the same Event instance, in order of addition; an exception from one
		// listener ends the loop and is printed by a catch block further up, so later listeners
		// miss that Event.
		for (Iterator i = listeners.iterator(); i.hasNext();) {
			EventListener l = (EventListener) i.next();
			l.onEvent(event);
		}
	}

	/**
	 * Creates a SAXBuilder that does not resolve external entities
	 * 
	 * @return SAXBuilder
	 */
	private static SAXBuilder createBuilder() {
		SAXBuilder builder = new SAXBuilder();
		// Both features are turned off so DOCTYPE references to external general or parameter
		// entities are not fetched while building; every parse in this class uses a builder from
		// here.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}

	/**
	 * Removes any references to the namespace definition
	 * 
	 * @param xml
	 *            String XML document
	 * @return String XML document without namespace
	 */
	private static String stripXmlns(String xml) {
		// replaceFirst removes only the first match, e.g. '<a xmlns="u"><b xmlns="v"/></a>'
		// becomes '<a ><b xmlns="v"/></a>'. Dropping the default namespace lets getChild find
		// elements by bare name, since JDOM's getChild(String) looks only in no namespace.
		return xmlnsPattern.matcher(xml).replaceFirst("");
	}

	/**
	 * Orchestrates the XML-style parsing process
	 * 
	 * @param xml
	 *            String XML document
	 * @return boolean True if an Event was passed to Listeners
	 */
	private boolean parseAndDispatch(String xml) {
		try {
			// The namespace is stripped before sanitizing and parsing so the parsed tree has
			// elements in no namespace for the name lookups in parseEvent.
			xml = stripXmlns(xml);

			xml = XmlSanitizer.sanitize(xml);

			SAXBuilder builder = createBuilder();
			// Any parse failure jumps to the catch below and the method returns false without
			// dispatching.
			Document doc = builder.build(new StringReader(xml));
			Element docEle = doc.getRootElement();

			// Only direct children of the root are tried, in document order; the first one that
			// parseEvent turns into an Event is dispatched and the rest are skipped, so at most
			// one Event leaves each call.
			for (Iterator i = docEle.getChildren().iterator(); i.hasNext();) {
				Element e = (Element) i.next();
				Event event = parseEvent(e);
				if (null != event) {
					dispatch(event);
					return true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// False covers both a failed parse and a root with no child that parseEvent recognizes;
		// neither call site uses the result.
		return false;
	}

	/**
	 * Parses messages received as MessageEvents.
	 */
	public void messageEventOccurred(MessageEvent msgEvent) {
		// Quit messages end processing here, before any text is read or parsed.
		if (msgEvent.isQuitMsg())
			return;

		// The check below is a plain substring search, so the tag may appear anywhere in the text,
		// not only at the root.
		String xml = msgEvent.getMessageAsString();

		// Only tutor-related message sequences are handled; others are ignored.
		int tagStart = xml.indexOf("<tutor_related_message_sequence");
		if (0 <= tagStart) {
			// tagEnd is the '>' that closes the opening tag, so the later substring keeps that tag
			// together with its attributes.
			int tagEnd = xml.indexOf(">", tagStart);

			// If the xml contains a replay property, take its CDATA content
			// and wrap it in a <replay> element after the opening tag.
			int replayStart = xml.indexOf("<property name=\"replay\">");
			if (replayStart >= 0) {
				System.out
						.println("Found a tutor_related_msg_seq w/ replay element");
				String replayPropTag = "<property name=\"replay\">";
				// replayEnd is the first </property> after the replay property, so the replay
				// payload itself must not contain that closing tag text.
				int replayEnd = xml.indexOf("</property>", replayStart);
				String replayDataStr = xml.substring(replayStart
						+ replayPropTag.length(), replayEnd);
				String replayXml = replayDataStr;
				// Without a CDATA marker the whole property text is used; the ']]>' cut below runs
				// either way and keeps only what precedes the first terminator.
				int cDataStart = replayDataStr.indexOf("<![CDATA[");
				if (cDataStart >= 0) {
					String cDataTag = "<![CDATA[";
					replayXml = replayXml.substring(cDataStart
							+ cDataTag.length());
				}
				int cDataEnd = replayXml.indexOf("]]>");
				if (cDataEnd >= 0) {
					replayXml = replayXml.substring(0, cDataEnd);
				}
				// tagStart and tagEnd were found in the original message, so this cut has to
				// happen before xml is replaced by the rebuilt text.
				xml = xml.substring(tagStart, tagEnd + 1);
				xml += "\r\n\t<replay>" + replayXml
						+ "</replay>\r\n</tutor_related_message_sequence>";
			}

			// Messages without a replay property go to parseAndDispatch unchanged, and parseEvent
			// decides from the root's children whether anything is dispatched.
			parseAndDispatch(xml);

		} else {
			System.out.println("Ignoring non-tutor_related msg");
		}
	}

	/**
	 * Parses an XML Replay file
	 * 
	 * @param in
	 *            BufferedReader of the .log file
	 */
	private void readReplayDocument(BufferedReader in) {
		// Unlike parseAndDispatch, every replay element at any depth is visited in document order
		// and each one is dispatched, so one file can yield many Events.
		Document doc = null;
		SAXBuilder builder = createBuilder();

		try {
			// parse using builder to get DOM representation of the XML file
			doc = builder.build(in);

			Element docEle = doc.getRootElement();
			for (Iterator i = docEle.getDescendants(new ElementFilter("replay")); i
					.hasNext();) {
				Element e = (Element) i.next();
				Event event = parseEvent(e);
				if (null != event)
					dispatch(event);
			}

		} catch (Exception ex) {
			// An exception from parsing, from a malformed replay in parseEvent or from a listener
			// stops the walk; Events dispatched before it stay delivered.
			ex.printStackTrace();
		}
	}

	/**
	 * Parses a tab-delimeted message logfile
	 * 
	 * @param in
	 *            BufferedReader of the .log file
	 * @throws IOException
	 */
	private void readTabLog(BufferedReader in) throws IOException {

		for (String line; (line = in.readLine()) != null;) {
			// Runs of tabs collapse to one before splitting, e.g. 'u\t\ts1' becomes 'u\ts1', so
			// consecutive tabs count as a single separator and yield no empty field.
			line = line.replaceAll("\\\t+", "\t");
			// The first xmlns is stripped from the whole line, which includes the XML in the
			// eighth field, before the line is split.
			line = stripXmlns(line);
			// Fields by position: 0 user id, 1 session, 2 event source, 3 date-time, 4 timezone, 5
			// action type, 6 mime, 7 tool message XML; fields past the eighth are ignored, and a
			// line with fewer than eight fields throws ArrayIndexOutOfBoundsException out of this
			// method.
			String[] tokens = line.split("\t");
			Event event = new Event();
			event.resetDbId(-1L);
			event.setUserId(tokens[0]);
			event.setSession(tokens[1]);
			event.setEventSource(tokens[2]);
			event.setDatetime(tokens[3]);
			event.setTimezone(tokens[4]);
			event.setType(tokens[5]);
			event.setMime(tokens[6]);
			// The type from the sixth field selects the message class; if the XML fails to parse,
			// the message is null and the Event is still dispatched.
			event.setMessage(buildMessageFromString(event.getType(),
					tokens[7]));
			dispatch(event);
		}

	}

	/**
	 * Parses an Event
	 * 
	 * @param e
	 *            XML Event
	 * @return Event
	 */
	private Event parseEvent(Element e) {

		// Case of a replay element
		if ("replay".equals(e.getName())) {
			Event event = new Event();
			// When the replay content sits inside a child element named CDATA, the lookups
			// continue inside it; otherwise general_info and tool_message are read directly under
			// replay.
			Element cdataE = e.getChild("CDATA");
			if (null != cdataE) {
				e = cdataE;
			}
			// A replay without general_info throws a NullPointerException on the next lookups,
			// which the calling method's catch block handles.
			Element generalE = e.getChild("general_info");
			event.resetDbId(-1L);
			event.setUserId(generalE.getAttributeValue("user_guid"));
			event.setSession(generalE.getAttributeValue("session_id"));
			event.setEventSource(generalE.getAttributeValue("source_id"));
			event.setDatetime(generalE.getAttributeValue("date_time"));
			event.setTimezone(generalE.getAttributeValue("timezone"));
			event.setType(generalE.getAttributeValue("action_id"));
			event.setMime(generalE.getAttributeValue("info_type"));
			Element toolMsgE = e.getChild("tool_message");
			// A missing tool_message passes null, which buildMessageFromElement turns into a null
			// message through its catch block.
			event.setMessage(buildMessageFromElement(event.getType(),
					toolMsgE));
			return event;
		}

		// Case of xml-style message log
		String message_name = e.getAttributeValue("name");
		// START_PROBLEM gives an Event whose only content is a bare VlabInitOperation; no header
		// field is set and the db id is not reset as in the replay branch.
		if (message_name != null) {
			if (message_name.equals("START_PROBLEM"))
			{
				Event event = new Event();
				event.setMessage(new VlabInitOperation());
				return event;
			}
		}
		// Message from the message socket:
		if (e.getName().equals("message")) {
			List children = e.getChildren();
			Iterator it = children.iterator();
			while (it.hasNext()) {
				Element c = (Element) it.next();
				message_name = c.getAttributeValue("name");
				if (message_name != null) {
					if (message_name.equals("MessageType")) {
						String text = c.getText();
						if (text.contains("StartNewProblem")) {
							Event event = new Event();
							event.setMessage(new VlabInitOperation());
							return event;
						}
					}
				}
			}
		}

		// Only parseAndDispatch can get here, since readReplayDocument passes replay elements
		// only; a null makes it move on to the next child.
		return null;
	}

	/**
	 * Takes an xml string and builds an operation data object
	 * 
	 * 
	 * @param action_id
	 * @param xmlString
	 * @return ToolMessage
	 */
	public ToolMessage buildMessageFromString(String action_id, String xmlString) {
		ElementLogger.log("elt", "buildMessage(" + action_id + ") xmlString:\n "
				+ xmlString + "\n");
		Document doc = null;
		try {
			// parse using builder to get DOM representation of the XML file
			SAXBuilder builder = createBuilder();

			// The string must be one well-formed XML document; its root plays the role of
			// tool_message in the replay path, so semantic_event must be its direct child.
			doc = builder.build(new StringReader(xmlString));

			Element e = doc.getRootElement();
			return buildMessageFromElement(action_id, e);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Null here covers parse failures; null results of buildMessageFromElement are returned
		// directly above.
		return null;
	}

		/**
		 * Builds the ToolMessage for one action from a root whose direct semantic_event child
		 * carries id and name attributes, a description child and one operation child named after
		 * the action. The action id picks the subclass and the child element, attributes are
		 * copied with numeric ones parsed, and the common id, name and description are set last.
		 * Returns null when semantic_event is absent, when the action id is unknown, or when any
		 * lookup or conversion throws.
		 */
		private ToolMessage buildMessageFromElement(String action_id, Element rootElement) {
		ToolMessage operation = null;
		try 
		{
			Element semantic_event = rootElement.getChild("semantic_event");
			if (semantic_event != null)
			{
				String id = semantic_event.getAttributeValue("id");
				String name = semantic_event.getAttributeValue("name");
				// getChildText gives null when there is no description child, and that null is
				// stored as is.
				String description = semantic_event.getChildText("description");
				
				/**
				 * The huge if-else block in this method parses the remainder of
				 * the xml. The "action_id" String in each clause tells what kind
				 * of data to expect from that point forward.
				 */
				if ("BURNER_SET_POWER".equals(action_id)) 
				{
					operation = new BurnerSetPowerOperation();
					BurnerSetPowerOperation op2 = (BurnerSetPowerOperation) operation;
					Element burnerSetPowerOperation = semantic_event
							.getChild("burner_set_power_operation");
					op2.setBurnerId(burnerSetPowerOperation
							.getAttributeValue("burner_id"));
					// Double.valueOf throws on a missing attribute or non-numeric text, and the
					// catch at the end then makes the whole result null; the same holds for every
					// Long.valueOf and Integer.valueOf below, so e.g. a burner_set_power_operation
					// without time_ms yields no message at all.
					op2.setNewPower(Double.valueOf(
							burnerSetPowerOperation.getAttributeValue("new_power"))
							.doubleValue());
					op2.setTimeMs(Long.valueOf(
							burnerSetPowerOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("FORM_CHECK".equals(action_id)) 
				{
					operation = new FormCheckOperation();
					FormCheckOperation op2 = (FormCheckOperation) operation;
					Element formCheckOperation = semantic_event
							.getChild("form_check_operation");
					op2.setFormId(formCheckOperation.getAttributeValue("form_id"));
					// Only the exact lowercase text true sets correct; TRUE, yes or a missing
					// attribute give false.
					op2.setCorrect("true".equals(formCheckOperation
							.getAttributeValue("is_correct")));
					op2.setErrorType(formCheckOperation
							.getAttributeValue("error_type"));
					op2.setSubmitted(formCheckOperation
							.getAttributeValue("submitted"));
					op2.setExpected(formCheckOperation
							.getAttributeValue("expected"));

				} 
				else if ("GRAPHICALFLASK_BURNER_CONNECT".equals(action_id)) 
				{
					operation = new FlaskConnectBurnerOperation();
					FlaskConnectBurnerOperation op2 = (FlaskConnectBurnerOperation) operation;
					Element flaskConnectBurnerOperation = semantic_event
							.getChild("flask_connect_burner_operation");
					op2.setWorkbench(flaskConnectBurnerOperation
							.getAttributeValue("workbench"));
					op2.setFlaskId(flaskConnectBurnerOperation
							.getAttributeValue("flask_id"));
					op2.setBurnerId(flaskConnectBurnerOperation
							.getAttributeValue("burner_id"));
					op2.setTimeMs(Long.valueOf(
							flaskConnectBurnerOperation.getAttributeValue("time_ms"))
							.longValue());

				}
				else if ("GRAPHICALFLASK_BURNER_DISCONNECT".equals(action_id)) 
				{
					// No attributes are read for this action; the object gets only the id, name
					// and description set after the chain.
					operation = new FlaskDisconnectBurnerOperation();

				} 
				else if ("IDESKTOP_COPY".equals(action_id)) 
				{
					operation = new IdesktopCopyOperation();
					IdesktopCopyOperation op2 = (IdesktopCopyOperation) operation;
					Element idesktopCopyOperation = semantic_event
							.getChild("idesktop_copy_operation");
					// A missing desktop_components_ids gives an empty list rather than null,
					// because splitIds checks for null.
					op2.setDesktopComponentsIds(splitIds(idesktopCopyOperation
							.getAttributeValue("desktop_components_ids")));
					op2.setTimeMs(Long.valueOf(
							idesktopCopyOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("IDESKTOP_CUT".equals(action_id)) 
				{
					operation = new IdesktopCutOperation();
					IdesktopCutOperation op2 = (IdesktopCutOperation) operation;
					Element idesktopCutOperation = semantic_event
							.getChild("idesktop_cut_operation");
					op2.setDesktopComponentsIds(splitIds(idesktopCutOperation
							.getAttributeValue("desktop_components_ids")));
					op2.setTimeMs(Long.valueOf(
							idesktopCutOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("IDESKTOP_PASTE".equals(action_id)) 
				{
					operation = new IdesktopPasteOperation();
					IdesktopPasteOperation op2 = (IdesktopPasteOperation) operation;
					Element idesktopPasteOperation = semantic_event
							.getChild("idesktop_paste_operation");
					op2.setTimeMs(Long.valueOf(
							idesktopPasteOperation.getAttributeValue("time_ms"))
							.longValue());

					String oldDesktopComponentsIds = idesktopPasteOperation
							.getAttributeValue("old_desktop_components_ids");
					String newDesktopComponentsIds = idesktopPasteOperation
							.getAttributeValue("new_desktop_components_ids");

					// Without old ids, both id lists are built from empty strings
					if (oldDesktopComponentsIds == null) {
						oldDesktopComponentsIds = "";
						newDesktopComponentsIds = "";
					}

					op2.setOldDesktopComponentsIds(splitIds(oldDesktopComponentsIds));
					op2.setNewDesktopComponentsIds(splitIds(newDesktopComponentsIds));
				} 
				else if ("PROBLEM_START".equals(action_id)) 
				{
					operation = new ProblemStartOperation();
					ProblemStartOperation op2 = (ProblemStartOperation) operation;
					Element problemStartOperation = semantic_event
							.getChild("problem_start_operation");
					// Only the title is read; no time_ms is parsed for this action, so a missing
					// time does not make it fail.
					op2.setTitle(problemStartOperation.getAttributeValue("title"));

				} 
				else if ("SCALE_CONNECT".equals(action_id)) 
				{
					operation = new ScaleConnectFlaskOperation();
					ScaleConnectFlaskOperation op2 = (ScaleConnectFlaskOperation) operation;
					Element scaleConnectFlaskOperation = semantic_event
							.getChild("scale_connect_flask_operation");
					op2.setWorkbench(scaleConnectFlaskOperation
							.getAttributeValue("workbench"));
					op2.setScaleId(scaleConnectFlaskOperation
							.getAttributeValue("scale_id"));
					op2.setFlaskId(scaleConnectFlaskOperation
							.getAttributeValue("flask_id"));
					op2.setTimeMs(Long.valueOf(
							scaleConnectFlaskOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("SCALE_DISCONNECT".equals(action_id)) 
				{
					// As for the burner disconnect, only the common fields are set on this object.
					operation = new ScaleDisconnectOperation();

				} 
				else if ("SCALE_TARE".equals(action_id)) 
				{
					operation = new ScaleTareOperation();
					ScaleTareOperation op2 = (ScaleTareOperation) operation;
					Element scaleTareOperation = semantic_event
							.getChild("scale_tare_operation");
					op2.setScaleId(scaleTareOperation.getAttributeValue("scale_id"));
					op2.setTimeMs(Long.valueOf(
							scaleTareOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("SOLUTION_FILTRATE".equals(action_id)) 
				{
					operation = new SolutionFiltrateOperation();
					SolutionFiltrateOperation op2 = (SolutionFiltrateOperation) operation;
					Element solutionFiltrateOperation = semantic_event
							.getChild("solution_filtrate_operation");
					op2.setSourceId(solutionFiltrateOperation
							.getAttributeValue("source_id"));
					op2.setTemperature(Double.valueOf(
							solutionFiltrateOperation.getAttributeValue("temperature"))
							.doubleValue());
					op2.setTimeMs(Long.valueOf(
							solutionFiltrateOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("SOLUTION_MIX".equals(action_id)) 
				{
					operation = new SolutionMixOperation();
					SolutionMixOperation op2 = (SolutionMixOperation) operation;
					Element solutionMixOperation = semantic_event
							.getChild("solution_mix_operation");
					op2.setSourceId(solutionMixOperation
							.getAttributeValue("source_id"));
					op2.setSourceTemperature(Double.valueOf(
							solutionMixOperation.getAttributeValue("source_temperature"))
							.doubleValue());
					op2.setRecipientId(solutionMixOperation
							.getAttributeValue("recipient_id"));
					op2.setRecipientTemperature(Double.valueOf(
							solutionMixOperation.getAttributeValue("recipient_temperature"))
							.doubleValue());
					op2.setVolume(Double.valueOf(
							solutionMixOperation.getAttributeValue("volume"))
							.doubleValue());
					op2.setTimeMs(Long.valueOf(
							solutionMixOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("SOLUTION_PRECIPITATE".equals(action_id)) 
				{
					operation = new SolutionPrecipitateOperation();
					SolutionPrecipitateOperation op2 = (SolutionPrecipitateOperation) operation;
					Element solutionPrecipitateOperation = semantic_event
							.getChild("solution_precipitate_operation");
					op2.setSourceId(solutionPrecipitateOperation
							.getAttributeValue("source_id"));
					op2.setTemperature(Double.valueOf(
							solutionPrecipitateOperation.getAttributeValue("temperature"))
							.doubleValue());
					op2.setTimeMs(Long.valueOf(
							solutionPrecipitateOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("SOLUTION_RELABEL".equals(action_id)) 
				{
					operation = new SolutionRelabelOperation();
					SolutionRelabelOperation op2 = (SolutionRelabelOperation) operation;
					// The child read is solution_rename_operation even though the action id is
					// SOLUTION_RELABEL.
					Element solutionRenameOperation = semantic_event
							.getChild("solution_rename_operation");
					op2.setFlaskId(solutionRenameOperation.getAttributeValue("flask_id"));
					op2.setNewName(solutionRenameOperation.getAttributeValue("new_name"));
					op2.setTimeMs(Long.valueOf(
							solutionRenameOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("SOLUTION_SET_THERMAL".equals(action_id)) 
				{
					operation = new SolutionSetThermalOperation();
					SolutionSetThermalOperation op2 = (SolutionSetThermalOperation) operation;
					Element solutionSetThermalOperation = semantic_event
							.getChild("solution_set_thermal_operation");
					op2.setFlaskId(solutionSetThermalOperation
							.getAttributeValue("flask_id"));
					op2.setTemperature(Double.valueOf(
							solutionSetThermalOperation.getAttributeValue("temperature"))
							.doubleValue());
					// insulated is kept as the raw attribute string and is not converted to a
					// boolean.
					op2.setInsulated(solutionSetThermalOperation
							.getAttributeValue("insulated"));
					op2.setTimeMs(Long.valueOf(
							solutionSetThermalOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("UNKNOWNMANAGER_SET_DATA".equals(action_id)) 
				{
					operation = new UnknownManagerSetDataOperation();
					UnknownManagerSetDataOperation op2 = (UnknownManagerSetDataOperation) operation;
					Element unknownmanagerSetDataOperation = semantic_event
							.getChild("unknownmanager_set_data_operation");
					op2.setData(unknownmanagerSetDataOperation
							.getAttributeValue("data"));
					op2.setTimeMs(Long.valueOf(
							unknownmanagerSetDataOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("VLAB_INIT".equals(action_id)) 
				{
					operation = new VlabInitOperation();
					VlabInitOperation op2 = (VlabInitOperation) operation;
					Element vlabInitOperation = semantic_event
							.getChild("vlab_init_operation");
					op2.setVersion(vlabInitOperation.getAttributeValue("version"));
					op2.setTimeMs(Long.valueOf(
							vlabInitOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("VLAB_LOAD_PROBLEM".equals(action_id)) 
				{
					operation = new VlabLoadProblemOperation();
					VlabLoadProblemOperation op2 = (VlabLoadProblemOperation) operation;
					Element vlabLoadProblemOperation = semantic_event
							.getChild("vlab_load_problem_operation");
					op2.setFilename(vlabLoadProblemOperation
							.getAttributeValue("filename"));
					op2.setTimeMs(Long.valueOf(
							vlabLoadProblemOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("VLAB_RESIZE".equals(action_id)) 
				{
					operation = new VlabResizeOperation();
					VlabResizeOperation op2 = (VlabResizeOperation) operation;
					Element vlabResizeOperation = semantic_event
							.getChild("vlab_resize_operation");
					// Height and width must be decimal integers, e.g. 600 works but 600.0 throws
					// and makes the result null.
					op2.setHeight(Integer.valueOf(
							vlabResizeOperation.getAttributeValue("height"))
							.intValue());
					op2.setWidth(Integer.valueOf(
							vlabResizeOperation.getAttributeValue("width"))
							.intValue());
					op2.setTimeMs(Long.valueOf(
							vlabResizeOperation.getAttributeValue("time_ms"))
							.longValue());

				}

				else if ("WORKBENCH_ADD_BURNER".equals(action_id)) 
				{
					operation = new WorkbenchAddBurnerOperation();
					WorkbenchAddBurnerOperation op2 = (WorkbenchAddBurnerOperation) operation;
					Element workbenchAddBurnerOperation = semantic_event
							.getChild("workbench_add_burner_operation");
					op2.setWorkbench(workbenchAddBurnerOperation
							.getAttributeValue("workbench"));

					// Fall back to the camel-case attribute name.
					String compID = workbenchAddBurnerOperation.getAttributeValue("desktop_component_id");
					if (compID == null) {
						compID = workbenchAddBurnerOperation.getAttributeValue("desktopComponentId");
					}
					// If neither spelling is present the component id is set to null and the
					// operation is still returned.
					op2.setDesktopComponentId(compID);
					op2.setTimeMs(Long.valueOf(
							workbenchAddBurnerOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("WORKBENCH_ADD_FLASK".equals(action_id)) 
				{
					operation = new WorkbenchAddFlaskOperation();
					WorkbenchAddFlaskOperation op2 = (WorkbenchAddFlaskOperation) operation;
					Element workbenchAddFlaskFromStockroomOperation = semantic_event
							.getChild("workbench_add_flask_from_stockroom_operation");
					// The stockroom and empty-flask children are checked independently; if both
					// are present the empty-flask block runs second, so its type, workbench, time
					// and component id replace the stockroom values while realm and solution
					// remain. If neither is present the operation carries only the common fields.
					if (workbenchAddFlaskFromStockroomOperation != null) 
					{
						op2.setType("FLASK_FROM_STOCKROOM");
						// Ditto for the Burner (above)
						String compID = workbenchAddFlaskFromStockroomOperation.getAttributeValue("desktop_component_id");
						if (compID == null) {
							compID = workbenchAddFlaskFromStockroomOperation.getAttributeValue("desktopComponentId");
						}
						op2.setDesktopComponentId(compID);						
						op2.setWorkbench(workbenchAddFlaskFromStockroomOperation
								.getAttributeValue("workbench"));
						op2.setRealm(workbenchAddFlaskFromStockroomOperation
								.getAttributeValue("realm"));
						op2.setSolution(workbenchAddFlaskFromStockroomOperation
								.getAttributeValue("solution"));
						op2.setTimeMs(Long.valueOf(
								workbenchAddFlaskFromStockroomOperation
										.getAttributeValue("time_ms")).longValue());
					}
					Element workbenchAddEmptyFlaskOperation = semantic_event
							.getChild("workbench_add_empty_flask_operation");
					if (workbenchAddEmptyFlaskOperation != null)
					{
						op2.setType("EMPTY_FLASK");
						op2.setWorkbench(workbenchAddEmptyFlaskOperation
								.getAttributeValue("workbench"));
						op2.setFlaskType(workbenchAddEmptyFlaskOperation
								.getAttributeValue("flask_type"));
						op2.setTimeMs(Long.valueOf(
								workbenchAddEmptyFlaskOperation
										.getAttributeValue("time_ms")).longValue());
						
						// Ditto for the Burner (above)
						String compID = workbenchAddEmptyFlaskOperation.getAttributeValue("desktop_component_id");
						if (compID == null) {
							compID = workbenchAddEmptyFlaskOperation.getAttributeValue("desktopComponentId");
						}
						op2.setDesktopComponentId(compID);						

					}

				}
				else if ("WORKBENCH_ADD_SCALE".equals(action_id)) 
				{
					operation = new WorkbenchAddScaleOperation();
					WorkbenchAddScaleOperation op2 = (WorkbenchAddScaleOperation) operation;
					Element workbenchAddScaleOperation = semantic_event
							.getChild("workbench_add_scale_operation");
					op2.setWorkbench(workbenchAddScaleOperation
							.getAttributeValue("workbench"));
					
					// Ditto for the Burner (above)
					String compID = workbenchAddScaleOperation.getAttributeValue("desktop_component_id");
					if (compID == null) {
						compID = workbenchAddScaleOperation.getAttributeValue("desktopComponentId");
					}
					op2.setDesktopComponentId(compID);						
					op2.setTimeMs(Long.valueOf(
							workbenchAddScaleOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("WORKBENCH_FLASKS_CONNECT".equals(action_id)) 
				{
					operation = new WorkbenchConnectFlasksOperation();
					WorkbenchConnectFlasksOperation op2 = (WorkbenchConnectFlasksOperation) operation;
					Element workbenchConnectFlasksOperation = semantic_event
							.getChild("workbench_connect_flasks_operation");
					op2.setWorkbench(workbenchConnectFlasksOperation
							.getAttributeValue("workbench"));
					op2.setSourceId(workbenchConnectFlasksOperation
							.getAttributeValue("source_id"));
					op2.setRecipientId(workbenchConnectFlasksOperation
							.getAttributeValue("recipient_id"));
					op2.setTimeMs(Long.valueOf(
							workbenchConnectFlasksOperation
									.getAttributeValue("time_ms")).longValue());

				} 
				else if ("WORKBENCH_FLASKS_DISCONNECT".equals(action_id)) 
				{
					operation = new WorkbenchDisconnectFlasksOperation();
					WorkbenchDisconnectFlasksOperation op2 = (WorkbenchDisconnectFlasksOperation) operation;
					Element workbenchDisconnectFlasksOperation = semantic_event
							.getChild("workbench_disconnect_flasks_operation");
					// Only time_ms is read; which flasks were disconnected is not recorded.
					op2.setTimeMs(Long.valueOf(
							workbenchDisconnectFlasksOperation
									.getAttributeValue("time_ms")).longValue());

				} 
				else if ("WORKBENCH_MOVE_OBJECT".equals(action_id)) 
				{
					operation = new WorkbenchMoveOperation();
					WorkbenchMoveOperation op2 = (WorkbenchMoveOperation) operation;
					Element workbenchMoveOperation = semantic_event
							.getChild("workbench_move_operation");
					op2.setWorkbench(workbenchMoveOperation
							.getAttributeValue("workbench"));
					op2.setDesktopComponentsIds(splitIds(workbenchMoveOperation
							.getAttributeValue("desktop_components_ids")));
					// Coordinates are parsed after the id list, so a bad x or y discards the
					// already split ids along with the rest of the operation.
					op2.setX(Integer.valueOf(
							workbenchMoveOperation.getAttributeValue("x")).intValue());
					op2.setY(Integer.valueOf(
							workbenchMoveOperation.getAttributeValue("y")).intValue());
					op2.setTimeMs(Long.valueOf(
							workbenchMoveOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else if ("WORKBENCH_REMOVE".equals(action_id)) 
				{
					operation = new WorkbenchRemoveOperation();
					WorkbenchRemoveOperation op2 = (WorkbenchRemoveOperation) operation;
					Element workbenchRemoveOperation = semantic_event
							.getChild("workbench_remove_operation");
					op2.setWorkbench(workbenchRemoveOperation
							.getAttributeValue("workbench"));
					// Unlike the add operations, there is no camel-case fallback here; only
					// desktop_component_id is read.
					op2.setDesktopComponentId(workbenchRemoveOperation
							.getAttributeValue("desktop_component_id"));
					op2.setTimeMs(Long.valueOf(
							workbenchRemoveOperation.getAttributeValue("time_ms"))
							.longValue());

				} 
				else 
				{
					// Unknown action ids are printed and return null before the common fields are
					// set, so operation is non-null wherever it is used below.
					System.out.println(action_id);
					return null;
				}
				// Reached only after a known branch assigned operation; id, name and description
				// may each be null.
				operation.setId(id);
				operation.setName(name);
				operation.setDescription(description);
			}
			else
				System.out.println("No root element has no children!");
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			// Any exception, e.g. a NullPointerException from a missing operation child, discards
			// the partly filled operation.
			return null;
		}

		return operation;
	}

	/**
	 * Splits a comma-separated list of ids
	 * 
	 * @param commaSeparated
	 * @return Vector of ids, empty if the input is null
	 */
	private static Vector splitIds(String commaSeparated) {
		// Tokens are neither trimmed nor filtered: 'a, b,,c' gives a, ' b', '' and c, while
		// String.split drops trailing empty tokens, so 'a,b,' gives a and b.
		Vector ids = new Vector();
		if (commaSeparated != null) {
			String[] tokens = commaSeparated.split(",");
			for (int i = 0; i < tokens.length; i++) {
				ids.add(tokens[i]);
			}
		}
		return ids;
	}

	/**
	 * Reads from a socket (-s) or from the given files, as XML replay files
	 * (-x) or tab-delimited logs.
	 * 
	 * @param args
	 */

	public static void main(String args[]) {
		boolean xmlMode = false;
		boolean readSocket = false;
		int i;
		// Options come first: the loop stops at the first argument not starting with '-', leaving
		// i on the first file name. Only the second character is examined, in either case, so -xml
		// counts as -x, and a lone '-' or an unknown letter is skipped.
		for (i = 0; i < args.length && args[i].charAt(0) == '-'; i++) {
			if (args[i].length() < 2)
				continue;
			switch (args[i].charAt(1)) {
			case 's':
			case 'S':
				readSocket = true;
				break;
			case 'x':
			case 'X':
				xmlMode = true;
				break;
			default:
				break;
			}
		}

	 

		// The -x flag becomes replayMode, which is read below to choose how each file is parsed.
		LogReader reader = new LogReader(xmlMode);
		// EventPrinter is the only listener added, so every dispatched Event reaches it.
		reader.addListener(new EventPrinter());

		try 
		{
			// In socket mode file arguments are ignored and messages go straight to
			// parseAndDispatch, bypassing the tutor-message filter and replay rewriting of
			// messageEventOccurred; the loop ends when takeMessage returns null.
			if (readSocket) 
			{
				SocketReader sr = new SocketReader();
				System.out.println("Reading from socket");
				for (String message = ""; null != (message = sr.takeMessage());) 
					reader.parseAndDispatch(message);
			} 
			else {


				// Each file is handled on its own; an exception from one is printed and the loop
				// moves to the next, so a short line in a tab log stops only the rest of that
				// file.
				for (; i < args.length; i++) {
					try {

						BufferedReader bufReader = new BufferedReader(new FileReader(args[i]));

						if (reader.replayMode) {
							reader.readReplayDocument(bufReader);
						} else {
							reader.readTabLog(bufReader);
						}
						bufReader.close();

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// Three blank lines separate one file's output from the next.
					System.out.println("");
					System.out.println("");
					System.out.println("");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
