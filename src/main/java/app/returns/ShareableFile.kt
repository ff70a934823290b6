package app.returns

/**
 * A file the return screen shares (QrShareClickListener kind 0, written from that caller): its MIME
 * type picks the share targets. The return screen (ReturnQRCodeActivity) and its QR data link join
 * with the orders issue.
 */
interface ShareableFile {
    val mimeType: String?
}
