package syrodor.util;

import java.util.Properties;

/**
 * The attribute table of an XML element.
 */

public class IProperties extends Properties {
}
