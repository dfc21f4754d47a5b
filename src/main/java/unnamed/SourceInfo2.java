package unnamed;

/** What is stored about a source url: its length in bytes and its mime type. */
public class SourceInfo2 {
    public final String url;
    public final int length;
    public final String mime;

    public SourceInfo2(String url, int length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }
}
