/*
 * Redeclares id, path, parent and takenTime, hiding MediaInfo's fields of those names, and
 * overrides their accessors to use these copies. Reading such a field through a MediaInfo-typed
 * reference gets the base field, so go through the getters. setFlag, which does nothing in
 * MediaInfo, stores the value here.
 */
package gallery.video.model;

public class DetailedMediaInfo extends MediaInfo {

    public String id;
    public String path;
    public String parent;
    public String takenTime;
    public boolean flag;

    @Override
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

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
