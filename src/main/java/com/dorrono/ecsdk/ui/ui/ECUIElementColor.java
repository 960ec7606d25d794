package com.dorrono.ecsdk.ui.ui;

/**
 * A background (accent) colour and the text colour that reads on it.
 */
public class ECUIElementColor {

    public int bgColor;
    public int textColor;

    public ECUIElementColor(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }
}
