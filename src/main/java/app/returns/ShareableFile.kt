/*
 * One read-only property: the MIME type, which may be null.
 */
package app.returns

/**
 * A file the return screen shares (QrShareClickListener kind 0, written from that caller): its MIME
 * type picks the share targets.
 */
interface ShareableFile {
    val mimeType: String?
}
