/*
 * Gives an AppCompat text view a typeface loaded from the app's asset fonts, with the weight
 * chosen by a layout attribute. Every constructor calls the parent constructor first. It then asks
 * getFontType for one of three style names, stores the result in fontType and passes it to
 * applyCustomFont, which maps the name to a font file under the assets and sets it as the
 * typeface.
 */
package com.dallanex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dallanex.R;

public class AvenirNextTextView extends AppCompatTextView {
    public static final String BOLD = "bold";
    public static final String MEDIUM = "medium";
    public static final String REGULAR = "regular";
    private String fontType = REGULAR;

    public AvenirNextTextView(Context context) {
        super(context);
        // Views created in code have no attributes, so getFontType returns REGULAR and the regular
        // font is applied.
        this.applyCustomFont(context, this.fontType = getFontType(null));
    }

    public AvenirNextTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyCustomFont(context, this.fontType = getFontType(attrs));
    }

    public AvenirNextTextView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.applyCustomFont(context, this.fontType = getFontType(attrs));
    }

    /**
     * This method is used to apply custom font
     *
     * @param context   Context
     * @param fontStyle which font type need to set
     */
    private void applyCustomFont(Context context, String fontStyle) {
        String fontFilePath = null;
        // An empty or null style takes the regular file, and the three names are matched without
        // regard to case.
        if (!TextUtils.isEmpty(fontStyle)) {
            if (fontStyle.equalsIgnoreCase(REGULAR)) {
                // regular font
                fontFilePath = "font/Inter-Regular.otf";
            } else if (fontStyle.equalsIgnoreCase(BOLD)) {
                // bold font
                fontFilePath = "font/Inter-Bold.otf";
            } else if (fontStyle.equalsIgnoreCase(MEDIUM)) {
                // medium font
                fontFilePath = "font/Inter-Medium.otf";
            }
        } else {
            // regular font
            fontFilePath = "font/Inter-Regular.otf";
        }
        // Creates the typeface from the asset path each time a view is built and applies it
        // directly to this view.
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), fontFilePath);
        setTypeface(customFont);
    }

    /**
     * This method is used to get Font Type
     *
     * @param attrs AttributeSet
     * @return String - font type
     */
    private String getFontType(AttributeSet attrs) {
        if (attrs == null)
        	 return REGULAR;
        TypedArray a = this.getContext().obtainStyledAttributes(
                attrs,
                R.styleable.AvenirNextFont);
        // Index 0 of the styleable array is read with 1 as the default, and the array is recycled
        // right after because nothing else is read.
        int fontTypeIndex = a.getInt(0, 1);
        a.recycle();
        // Example: value 2 maps to MEDIUM, 0 to BOLD, and the default 1 or any other number falls
        // through to REGULAR.
        if (fontTypeIndex == 2) {
            // medium font
            return MEDIUM;
        } else if (fontTypeIndex == 0) {
            // bold font
            return BOLD;
        } else {
            // regular font
            return REGULAR;
        }
    }
}
