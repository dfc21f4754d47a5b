package unnamed;

/** What is stored about a source url: its length in bytes and its mime type. */
public class SourceInfoRecord {
    public final String url;
    public final int length;
    public final String mime;

    public SourceInfoRecord(String url, int length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
