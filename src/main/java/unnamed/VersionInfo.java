/*
 * Holds one release's version label and its notes text, as filled in by VersionLog.
 */
package unnamed;

public class VersionInfo {
    private String version;
    private String content;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
