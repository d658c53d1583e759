package syrodor.widgets;

import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the program's images by name from the place load(URL) gives.
 */
public class ImageLoader {
	/**
	 * Sets where images are found. Names are resolved against this URL as
	 * relative URLs are: with "file:/lab/resources/images", the name
	 * "images/thermal.gif" is "file:/lab/resources/images/thermal.gif".
	 */
	public static void load(URL url) {
		base = url;
	}

	/**
	 * Returns the image of the given name, or null if no place is set or no image
	 * is found there.
	 */
	public static ImageIcon getImageIcon(String name) {
		if (base == null) return null;

		try {
			// A name that is itself an absolute URL ignores the base.
			ImageIcon icon = new ImageIcon(new URL(base, name));

			// Anything but a completed load, such as an error or an abort, gives null rather than
			// a blank icon.
			return (icon.getImageLoadStatus() == MediaTracker.COMPLETE) ? icon : null;
		} catch (MalformedURLException e) {
			// A name that cannot form a URL is treated like a missing image.
			return null;
		}
	}

	private static URL base = null;
}
