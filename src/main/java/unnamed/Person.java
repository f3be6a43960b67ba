/*
 * One favourite row with public, mutable fields; the constructor leaves id at 0 until PersonDao
 * fills it from the database.
 */
package unnamed;

/**
 * A saved favourite.
 */
public class Person {
    public int id;
    public String title;
    public String content;
    public String url;
    public String videoUrl;
    public String logo;

    public Person(String title, String content, String url, String videoUrl, String logo) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.videoUrl = videoUrl;
        this.logo = logo;
    }
}
