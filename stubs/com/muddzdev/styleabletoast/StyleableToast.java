// Stand-in for StyleableToast, which no registry here serves: a toast whose text colour and
// background come from the given style (android:textColor, android:background).
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    private final Toast toast;

    private StyleableToast(Context context, String text, int length, int style) {
        // obtainStyledAttributes wants the attributes in ascending order
        TypedArray attributes = context.obtainStyledAttributes(style, new int[]{android.R.attr.textColor, android.R.attr.background});
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(attributes.getColor(0, Color.BLACK));
        view.setBackground(attributes.getDrawable(1));
        attributes.recycle();
        view.setPadding(32, 16, 32, 16);
        toast = new Toast(context);
        toast.setDuration(length);
        toast.setView(view);
    }

    public static StyleableToast makeText(Context context, String text, int length, int style) {
        return new StyleableToast(context, text, length, style);
    }

    public void show() {
        toast.show();
    }
}
