/*
 * Holds one static array of thumbnail URL strings, null until code assigns it.
 */
package bratetix.model;

public class Images {
    public Images() {
    }

    public static String[] imageThumbUrls;

}
