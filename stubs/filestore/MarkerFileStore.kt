// Stand-in for Firebase Crashlytics' internal file store (Crashlytics is not served): the directory
// crypto.StorageWorker creates its marker files in.
package filestore

import java.io.File

class MarkerFileStore(val rootDirectory: File)
