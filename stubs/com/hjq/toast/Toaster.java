// Stands in for the Toaster library (com.github.getActivity:Toaster): shows a text as an Android
// Toast, in the view the current style makes.
package com.hjq.toast;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.hjq.toast.config.IToastStyle;

/**
 * Unlike Toaster, show is not moved onto the main thread, and with no style set it shows a plain
 * system Toast.
 */
public final class Toaster {
    private static Application application;
    private static IToastStyle<?> style;

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    public static void setStyle(IToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    public static void show(CharSequence text) {
        if (style == null) {
            Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            return;
        }
        View view = style.createView(application);
        TextView message = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
        message.setText(text);
        Toast toast = new Toast(application);
        toast.setView(view);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
