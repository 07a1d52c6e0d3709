/*
 * Binary content typed as HTML; it adds no behaviour to BinaryContent.
 */
package r3.content;

public final class HTMLContent extends BinaryContent {
    public HTMLContent(String path, String ext, byte[] arr) {
        super(path, ext, arr);
    }
}
