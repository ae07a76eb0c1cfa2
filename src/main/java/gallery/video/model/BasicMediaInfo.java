/*
 * Adds nothing to MediaInfo, so it uses all of the base fields and methods.
 */
package gallery.video.model;

public class BasicMediaInfo extends MediaInfo {
    public BasicMediaInfo() {
    }
}
