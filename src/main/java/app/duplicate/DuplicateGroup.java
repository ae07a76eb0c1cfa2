package app.duplicate;

import java.util.ArrayList;
import java.util.List;

/** Photos found alike; the first item is the copy that is kept. groupId counts from 1. */
public class DuplicateGroup {
    public boolean selected;
    public int groupId;
    public List<DuplicateItem> items = new ArrayList<>();

    public String getName() {
        return String.valueOf(groupId);
    }
}
