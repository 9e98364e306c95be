/*
 * STAND-IN for androidx.appcompat's AppCompatActivity (not served by the registries here): the platform
 * Activity, whose setActionBar takes the toolbar.
 */
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
