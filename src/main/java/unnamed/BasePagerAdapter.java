package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's view pagers.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
