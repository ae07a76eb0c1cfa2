/*
 * Base media record with public fields and getter/setter pairs for id, path, parent and takenTime;
 * bucketId, newPath and mediaType have no accessors. setFlag does nothing here, so only subclasses
 * that override it keep the flag.
 */
package gallery.video.model;

public class MediaInfo {

    public String bucketId;
    public String newPath;
    public int mediaType;
    public String id;
    public String path;
    public String parent;
    public String takenTime;

    public void setFlag(boolean flag) {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getTakenTime() {
        return takenTime;
    }

    public void setTakenTime(String takenTime) {
        this.takenTime = takenTime;
    }
}
