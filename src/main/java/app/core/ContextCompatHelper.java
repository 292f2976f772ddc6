package app.core;

import androidx.core.content.ContextCompat;

/**
 * The code's name for androidx ContextCompat (getColor).
 */
public class ContextCompatHelper extends ContextCompat {
}
