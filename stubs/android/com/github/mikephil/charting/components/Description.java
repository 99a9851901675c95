// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which no
// registry here serves. The app only switches it off, so it carries no text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
