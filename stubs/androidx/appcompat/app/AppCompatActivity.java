// Stand-in for androidx.appcompat (AppCompatActivity), served only as an AAR: what JWPlayerActivity calls, on
// top of android.app.Activity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
