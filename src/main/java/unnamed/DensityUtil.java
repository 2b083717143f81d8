/*
 * Converts dp to pixels with the app's density, rounding: 10 dp at 1.5 gives 15.
 */
package unnamed;

public class DensityUtil {

    public static int dpToPx(float dp) {
        AppContext application = AppContext.getInstance();
        float density = application.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
