package app.core;

import androidx.core.app.ActivityOptionsCompat;

/**
 * The code's name for androidx ActivityOptionsCompat (makeCustomAnimation(..).toBundle()).
 */
public class AnimationOptions extends ActivityOptionsCompat {
}
