package syrodor.core;

import java.awt.Component;

/**
 * The display settings of a simulation tool: whether its palette of apparatus is shown.
 */
public class DisplayOptions {

    private Component palette;

    /**
     * @param palette the component holding the tool's palette
     */
    public DisplayOptions(Component palette) {
        this.palette = palette;
    }

    /** Shows or hides the palette. */
    public void setPaletteVisible(boolean visible) {
        // The palette given must not be null. Hiding it only changes its visibility; the component
        // stays where it was added.
        palette.setVisible(visible);
    }
}
