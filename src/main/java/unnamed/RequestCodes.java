/*
 * Holds one shared static request code, 2007.
 */
package unnamed;

public class RequestCodes {
    public static int REQUEST_CODE = 2007;
}
