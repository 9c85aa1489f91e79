package git.dzc.downloadmanagerlib.download;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the download-manager library (not served by a registry): one download, the URL
 * with its query parameters (put), the file it is saved to (saveDirPath + fileName) and its status.
 */
public class DownloadTask {

    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;

    private String id;
    private String url;
    private String saveDirPath;
    private String fileName;
    private final Map<String, String> params = new LinkedHashMap<>();
    private volatile int downloadStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath) {
        this.saveDirPath = saveDirPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * a query parameter of the download request
     */
    public void put(String key, String value) {
        params.put(key, value);
    }

    Map<String, String> getParams() {
        return params;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
