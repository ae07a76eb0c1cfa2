/*
 * Redeclares path, parent and takenTime, hiding MediaInfo's fields of those names; the overridden
 * getters and setters use these copies, so reach them through the accessors rather than through a
 * MediaInfo-typed field access.
 */
package gallery.video.model;

public class PartialMediaInfo extends MediaInfo {

    public String id;
    public String path;
    public String name;
    public String parent;
    public String takenTime;

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String getParent() {
        return parent;
    }

    @Override
    public void setParent(String parent) {
        this.parent = parent;
    }

    @Override
    public String getTakenTime() {
        return takenTime;
    }

    @Override
    public void setTakenTime(String takenTime) {
        this.takenTime = takenTime;
    }
}
