package app.duplicate;

import java.io.Serializable;

/**
 * One photo of a duplicate group. groupId is its group's position in the list it was found in,
 * index is unique within the group; PhotoDeleter finds the photo by both.
 */
public class DuplicateItem implements Serializable {
    public String path;
    public long size;
    public boolean selected;
    public int index;
    public int groupId;
    public String folder;
    public long lastModified;
}
