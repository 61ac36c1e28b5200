// Stand-in for appcompat's ActionBarActivity, which support library 28 no longer has.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
