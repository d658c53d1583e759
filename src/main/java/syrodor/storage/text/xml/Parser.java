/*
 * Turns XML text into a Document by reading it one character at a time through a state machine
 * whose state is one of the int constants below. CR, LF and tab become spaces, and runs of spaces
 * collapse to one before any state sees them. A four-slot history window of kept characters lets
 * states spot multi-character markers such as "?>", "-->" and "]]>". One shared buffer collects
 * the construct being read. A current-element pointer starts at the root node, moves to each new
 * element on a start tag and back to the parent on an end tag or "/>".
 */
package syrodor.storage.text.xml;

import syrodor.util.Debug;

/**
 *  Parses Text into an xml.Document.
 */

public class Parser{
  /**
   * AWAITING reads character data between markup, CLASSIFICATION decides what follows a '<', and
   * ENTITY hands control back to whichever state entered it.
   */
  private final static int AWAITING = 1;
  private final static int ENTITY = 2;
  private final static int CLASSIFICATION = 3;
  private final static int PROCESSING_INSTRUCTION = 4;
  private final static int CDATA = 5;
  private final static int COMMENT = 6;
  private final static int START_TAG = 7;
  private final static int END_TAG = 8;
  private final static int ATTRIBUTE_NAME = 9;
  private final static int ATTRIBUTE_VALUE = 10;
  /**
   * Entered after '/' in a start tag; only '>' may follow.
   */
  private final static int TERMINATION_PENDING = 11;

  /**
   *  Returns a Document resulting from parsing of <i>file</i>.
   *
   *  @param file the file text to parse
   *  @return the xml.Document whose xml.Elements are derived from the text of
   *  <i>file</i>
   */
  public static Document parseXML(String file) throws InvalidSyntaxException{
    // An empty string adds nothing to the root node and returns the Document as is.
    Debug.iAssert(file != null);

    Document doc = new Document();
    // Anything met before the first start tag, such as a leading processing instruction, is
    // attached to the root node itself.
    Element element = doc.getRootNode();

    int state = AWAITING;
    // Read only by ENTITY, to resume AWAITING or ATTRIBUTE_VALUE after the ';'.
    int previousState = -1;
    // Counts '\n' only, starting at 1, and is reported in every InvalidSyntaxException.
    int linecount = 1;
    // history[3] is the character being handled and history[2] the one kept before it; skipped
    // duplicate spaces never enter, so "x \n y" leaves 'x',' ','y' in the window.
    char[] history = new char[4];
    // Set to null whenever a construct finishes, so a null buffer means nothing has been collected
    // yet in the current state.
    StringBuffer buffer = null;
    StringBuffer entityBuffer = null;
    // Holds a finished attribute name until the closing quote of its value arrives.
    StringBuffer attributeName = null;

    while(file.length() > 0){
      char current = file.charAt(0);
      file = file.substring(1);

      // Counted before the newline is turned into a space below.
      if(current == '\n'){
        linecount++;
      }

      if(current == '\r' || current == '\n' || current == '\t'){
        current = ' ';
      }

      // Tested before the window shifts, so a dropped space leaves history unchanged.
      if(history[3] == ' ' && current == ' '){
        //because line feeds are converted to spaces.
        continue;
      }

      history[0] = history[1];
      history[1] = history[2];
      history[2] = history[3];
      history[3] = current;

      switch(state){
        case AWAITING:
          // A single trailing space is trimmed before the text is stored: "a b <x>" buffers "a b "
          // and adds the TextNode "a b". Space-only text never creates a buffer and so adds no
          // node.
          if(current == '<'){
            if(buffer != null){
              if(history[2] == ' '){
                buffer.setLength(buffer.length() - 1);
              }

              if(buffer.length() > 0){
                element.addChild(new TextNode(buffer.toString()));
              }

              buffer = null;
            }

            state = CLASSIFICATION;
          }else if(current == '&'){
            // The translated character is appended to the same buffer, so "a&amp;b" yields one
            // TextNode "a&b".
            previousState = state;
            state = ENTITY;
          }else if(buffer == null && current == ' '){
            /*ignore leading spaces. */
          }else{
            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(current);
          }

          break;

        case ENTITY:
          if(current == ';'){
            // "&;" reaches here with no entity name and is rejected.
            if(entityBuffer == null){
              throw new InvalidSyntaxException(linecount, "Null entities are not permitted!");
            }

            String entity = entityBuffer.toString();
            char translation;

            // Only these names are known; anything else, including a numeric reference such as
            // "#38", throws.
            if(entity.equals("gt")){
              translation = '>';
            }else if(entity.equals("lt")){
              translation = '<';
            }else if(entity.equals("amp")){
              translation = '&';
            }else if(entity.equals("apos")){
              translation = '\'';
            }else if(entity.equals("quot")){
              translation = '"';
            }else if(entity.equals("iacute")){
              translation = 'í';
            }else if(entity.equals("aacute")){
              translation = 'á';
            }else if(entity.equals("oacute")){
              translation = 'ó';
            }else if(entity.equals("egrave")){
              translation = 'è';
            }else if(entity.equals("ograve")){
              translation = 'ò';
            }else if(entity.equals("eacute")){
              translation = 'é';
            }else if(entity.equals("uacute")){
              translation = 'ú';
            }else{
              throw new InvalidSyntaxException(linecount, "Invalid entity: " + entityBuffer);
            }

            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(translation);
            entityBuffer = null;
            state = previousState;
          }else{
            if(entityBuffer == null){
              entityBuffer = new StringBuffer();
            }

            entityBuffer.append(current);
          }

          break;

        case CLASSIFICATION:
          // history[2] == '<' means this is the first character after '<'. For "<!--" the first
          // '-' follows '!' and changes nothing, the second follows '-' and enters COMMENT. For
          // "<![CDATA[" the first '[' starts an empty buffer, the letters are collected, and the
          // second '[' checks the word.
          if(history[2] == '<'){
            if(current == '?'){
              state = PROCESSING_INSTRUCTION;
            }else if(current == '!'){
              /* the following characters decide between comment and CDATA */
            }else if(current == '/'){
              state = END_TAG;
            }else{
              state = START_TAG;
              // The tag name's first character starts the buffer that START_TAG keeps filling.
              buffer = new StringBuffer();
              buffer.append(current);
            }
          }else if(buffer == null && current == '-'){
            if(history[2] == '-'){
              state = COMMENT;
            }
          }else if(current == '[' && history[2] == '!'){
            buffer = new StringBuffer();
          }else if(current == '[' && buffer != null){
            if("CDATA".equals(buffer.toString())){
              state = CDATA;
              buffer = null;
            }else{
              throw new InvalidSyntaxException(linecount, "Invalid tag: <![" + buffer);
            }
          }else if((current == 'C' || current == 'D' || current == 'A' || current == 'T') && (buffer != null)){
            buffer.append(current);
          }else{
            throw new InvalidSyntaxException(linecount, "Invalid tag!");
          }

          break;

        case PROCESSING_INSTRUCTION:
          // The '?' was already buffered and is dropped, then one preceding space: "<?xml
          // version="1.0" ?>" buffers "xml version="1.0" ?" and stores "xml version="1.0"".
          if(current == '>' && history[2] == '?'){
            if(buffer != null){
              buffer.setLength(buffer.length() - 1);

              if(history[1] == ' ' && buffer.length() > 0){
                buffer.setLength(buffer.length() - 1);
              }

              if(buffer.length() > 0){
                element.addChild(new PINode(buffer.toString()));
              }

              buffer = null;
            }

            state = AWAITING;
          }else if(buffer == null && current == ' '){
            /*ignore leading spaces. */
          }else{
            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(current);
          }

          break;

        case CDATA:
          // The two ']' were already appended and are removed; '<' and '&' are not special here,
          // so "<![CDATA[a<b]]>" stores "a<b" and "<![CDATA[]]>" adds nothing.
          if(current == '>' && history[2] == ']' && history[1] == ']'){
            if(buffer != null){
              buffer.setLength(buffer.length() - 2);

              if(buffer.length() > 0){
                element.addChild(new CdataNode(buffer.toString()));
              }

              buffer = null;
            }

            state = AWAITING;
          }else if(buffer == null && current == ' '){
            /* ignore */
          }else{
            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(current);
          }

          break;

        case COMMENT:
          if(current == '>' && history[2] == '-' && history[1] == '-'){
            if(buffer != null){
              // Drops the "--" already appended, then the space before it when history[0] shows
              // one: "<!-- hi -->" buffers "hi --" and stores "hi"; "<!-- -->" buffers "--" alone.
              buffer.setLength(buffer.length() - 2);

              if(history[0] == ' ' && buffer.length() > 0){
                buffer.setLength(buffer.length() - 1);
              }

              if(buffer.length() > 0){
                element.addChild(new CommentNode(buffer.toString()));
              }

              buffer = null;
            }

            state = AWAITING;
          }else if(buffer == null && current == ' '){
            /* ignore */
          }else{
            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(current);
          }

          break;

        case START_TAG:
          // The element is created at the first '>', space or '/', before any attributes, which
          // are then set on it as the current element.
          boolean createElement = false;

          if(current == '>'){
            createElement = true;
            state = AWAITING;
          }else if(current == ' '){
            createElement = true;
            state = ATTRIBUTE_NAME;
          }else if(current == '/'){
            createElement = true;
            state = TERMINATION_PENDING;
          }else if(current == '<'){
            throw new InvalidSyntaxException(linecount, "Unexpected token: \"<\" encountered.");
          }else{
            buffer.append(current);
          }

          if(createElement){
            if(buffer == null){
              throw new InvalidSyntaxException(linecount, "Invalid start-tag!");
            }

            Element child = new Element(buffer.toString());
            // A start tag at root level is rejected once doc.getFirstElement() returns an element.
            if(element == doc.getRootNode() && doc.getFirstElement() != null){
              throw new InvalidSyntaxException(linecount, "More than one Root Node!");
            }

            element.addChild(child);
            buffer = null;
            // Later text, children and attributes go to the new element until its end tag.
            element = child;
          }

          break;

        case END_TAG:
          // The collected name must equal the current element's name exactly; spaces are kept, so
          // "</a >" does not match "a".
          if(current == '>'){
            state = AWAITING;

            if(buffer == null){
              throw new InvalidSyntaxException(linecount, "Empty end-tag!");
            }

            if(!buffer.toString().equals(element.getName())){
              throw new InvalidSyntaxException(linecount, "Unmatched tags!");
            }

            // Returns to the enclosing element so following siblings attach there.
            element = (Element)element.getParent();
            buffer = null;
          }else{
            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(current);
          }

          break;

        case ATTRIBUTE_NAME:
          // Every attribute needs a value: '>' or '/' with a name pending throws.
          if(current == '='){
            if(attributeName == null && buffer == null){
              throw new InvalidSyntaxException(linecount, "Empty attribute name.");
            }

            if(buffer != null){
              attributeName = buffer;
              buffer = null;
            }

            state = ATTRIBUTE_VALUE;
          }else if(current == '>'){
            if(attributeName != null || buffer != null){
              throw new InvalidSyntaxException(linecount, "Expecting attribute value!");
            }

            state = AWAITING;
          }else if(current == '/'){
            if(attributeName != null || buffer != null){
              throw new InvalidSyntaxException(linecount, "Expecting attribute value!");
            }

            state = TERMINATION_PENDING;
          }else if(buffer == null && attributeName == null && current == ' '){
            /* ignore */
          }else if(buffer != null && current == ' '){
            // A space ends the name, so "a = 'v'" is accepted; a further name character after
            // that, as in "a b='v'", throws.
            attributeName = buffer;
            buffer = null;
          }else if(current == '<'){
            throw new InvalidSyntaxException(linecount, "Unexpected token: \"<\" encountered.");
          }else{
            if(attributeName != null){
              throw new InvalidSyntaxException(linecount, "Invalid attribute name!");
            }

            if(buffer == null){
              buffer = new StringBuffer();
            }

            buffer.append(current);
          }

          break;

        case ATTRIBUTE_VALUE:
          // buffer[0] holds the opening quote and only the same quote closes the value, so a
          // single-quoted value may contain '"'. substring(1) drops the quote: "x y" in double
          // quotes buffers "\"x y" and stores "x y".
          if((current == '\'' || current == '"') && buffer != null && buffer.charAt(0) == current){
            String name = attributeName.toString();
            String value = buffer.toString().substring(1);
            element.setAttribute(name, value);

            attributeName = null;
            buffer = null;
            state = ATTRIBUTE_NAME;
          }else if((current == '\'' || current == '"') && buffer == null){
            buffer = new StringBuffer();
            buffer.append(current);
          }else if(current == '&'){
            // The translated character is appended to the value's buffer.
            previousState = state;
            state = ENTITY;
          }else if(current == '<'){
            throw new InvalidSyntaxException(linecount, "Unexpected token: \"<\" encountered.");
          }else{
            if(buffer != null){
              buffer.append(current);
            }
          }

          break;

        case TERMINATION_PENDING:
          // The element opened by this tag is already the current one, so moving to its parent
          // closes it with no children.
          if(current == '>'){
            state = AWAITING;
            element = (Element)element.getParent();
          }else{
            throw new InvalidSyntaxException(linecount, "Expecting a: \">\"!");
          }

          break;
      }
    }

    // Text still pending when the input runs out is not attached.
    return doc;
  }
}
