/*
 * Holds one album's name, cover image path, folder path, media count and position as public
 * fields; toString prints them space-separated inside "Album{ }".
 */
package gallery.video.model;

public class AlbumInfo {

    public String name;
    public String coverPath;
    public String folderPath;
    public int mediaCount;
    public int position;

    public AlbumInfo(String name, String coverPath, String folderPath, int mediaCount, int position) {
        this.name = name;
        this.coverPath = coverPath;
        this.folderPath = folderPath;
        this.mediaCount = mediaCount;
        this.position = position;
    }

    @Override
    public String toString() {
        return "Album{ " + name + " " + coverPath + " " + folderPath + " " + mediaCount + " " + position + " }";
    }

}
