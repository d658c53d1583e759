package syrodor.widgets;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.Test;

/** ILabel draws <sub> and <sup> runs through ILabelUI instead of showing the tags. */
public class LabelTest {
    /** The label painted black on white: {left, top, right, bottom} of its ink. */
    static int[] ink(JLabel label) {
        // A fixed 20 point font keeps the pixel margins below meaningful whatever the default font
        // is.
        label.setFont(new Font(Font.DIALOG, Font.PLAIN, 20));
        label.setForeground(Color.black);
        // Painted at its preferred size. If nothing is drawn, the box stays {MAX_VALUE, MAX_VALUE,
        // -1, -1}.
        label.setSize(label.getPreferredSize());
        BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        label.paint(g);
        g.dispose();
        int[] box = {Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1};
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // A blue channel below half counts as ink: black and dark antialiased edges count,
                // white does not.
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }

    @Test
    public void subAndSuperscriptsAreDrawnNotShownAsText() {
        assertTrue(new ILabel("H2O").getUI() instanceof ILabelUI);
        int[] water = ink(new ILabel("H<sub>2</sub>O"));
        int[] plain = ink(new ILabel("H2O"));
        // A plain JLabel whose text lacks an <html> prefix draws the tags as literal characters.
        int[] tags = ink(new JLabel("H<sub>2</sub>O"));
        // no tag characters: the ink is no wider than "H2O" and far narrower than the tags
        assertTrue(water[2] - water[0] <= plain[2] - plain[0]);
        assertTrue(water[2] - water[0] < (tags[2] - tags[0]) / 2);
        // the 2 sits below the baseline
        assertTrue(water[3] >= plain[3] + 2);

        // a superscript 2 sits higher than a subscript one
        int[] square = ink(new ILabel("x<sup>2</sup>"));
        int[] sunk = ink(new ILabel("x<sub>2</sub>"));
        assertTrue(square[1] <= sunk[1] - 4);
    }
}
