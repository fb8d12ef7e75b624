package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class, which needs resources that Debian's
 * aapt cannot link. CWKeyer uses only what android.app.Activity offers.
 */
public class AppCompatActivity extends Activity {
}
