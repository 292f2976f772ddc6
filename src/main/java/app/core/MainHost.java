package app.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the program's screens: an AppCompat activity, each screen setting its own Toolbar
 * as the action bar.
 */
public class MainHost extends AppCompatActivity {
}
