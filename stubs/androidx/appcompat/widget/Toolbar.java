/*
 * STAND-IN for androidx.appcompat's Toolbar (not served by the registries here): the platform Toolbar
 * under that name, usable from layouts.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
