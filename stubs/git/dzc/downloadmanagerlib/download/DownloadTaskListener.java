package git.dzc.downloadmanagerlib.download;

/**
 * Stand-in for the download-manager library (not served by a registry): progress of one task,
 * called on the download thread.
 */
public interface DownloadTaskListener {
    void onPrepare(DownloadTask task);

    void onStart(DownloadTask task);

    void onDownloading(DownloadTask task);

    void onPause(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onCancel(DownloadTask task);

    /**
     * errorCode: the HTTP status, or -1 when the request or the file write failed
     */
    void onError(DownloadTask task, int errorCode);
}
