package gallery.video.model;

/**
 * One geotagged photo or video as the places database stores it.
 */
public class MediaItem {

    public int id;
    public String title;
    public String path;
    public String folderId;
    public String folderPath;
    public String date;
    public String area;
    public String city;
    public String state;
    public String country;
}
