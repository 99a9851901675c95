package com.pdfjet;

/**
 *  Used to draw a title.
 *
 * Sample Usage:
 *
 *     Font font = new Font(pdf, CoreFont.HELVETICA_BOLD);
 *     font.setSize(24f);
 *     Title title = new Title(font, "A Note on the Similitude of a Ship and a Bird's Wing", 50f, 70f);
 *     title.setOffset(45f);
 *     title.drawOn(page);
 *
 */

public class Title {

    public TextLine prefix = null;
    public TextLine text = null;

    /**
     * Prefix and text share one font and start at the same point; setOffset later moves only the
     * text.
     */
    public Title(Font font, String text, float x, float y) {
        this.prefix = new TextLine(font);
        this.text = new TextLine(font, text);
        this.prefix.setLocation(x, y);
        this.text.setLocation(x, y);
    }

    /**
     * Returns this so calls can be chained, as in the sample usage.
     */
    public Title setPrefix(String prefix) {
        this.prefix.setText(prefix);
        return this;
    }

    /**
     * Shifts only the text to the right of its current x; y and the prefix stay put. Calling it
     * twice adds both offsets.
     */
    public Title setOffset(float offset) {
        this.text.setLocation(this.text.x + offset, this.text.y);
        return this;
    }

    public void drawOn(Page page) throws Exception {
        if (!this.prefix.equals("")) {
            this.prefix.drawOn(page);
        }
        this.text.drawOn(page);
    }

}
