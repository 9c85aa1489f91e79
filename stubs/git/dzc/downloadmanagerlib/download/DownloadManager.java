/*
 * Keeps tasks by id in one process-wide instance and ignores the context. Each download runs
 * through CommonOkHttpClient.enqueue as a GET whose query parameters come from the task's params,
 * and a successful body is streamed into the save file with onDownloading after every read. An
 * unparsable URL, network failure, non-2xx status or write error ends in onError; onPause and
 * onCancel are never called here.
 */
package git.dzc.downloadmanagerlib.download;

import android.content.Context;

import com.dorbenor.netlibrary.okhttp.CommonOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the download-manager library (not served by a registry): hands each task to OkHttp
 * (through the app's CommonOkHttpClient), streams the body into saveDirPath + fileName and reports
 * onPrepare, onStart, onDownloading, onCompleted or onError to the task's listener. Tasks are kept
 * by id, so getCurrentTaskById finds a running or finished one. Only the members this project calls.
 */
public class DownloadManager {

    private static DownloadManager mInstance;
    private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DownloadManager();
        return mInstance;
    }

    public DownloadTask getCurrentTaskById(String id) {
        return id == null ? null : mTasks.get(id);
    }

    public void addDownloadTask(final DownloadTask task, final DownloadTaskListener listener) {
        if (task.getId() != null)
            mTasks.put(task.getId(), task);
        task.setDownloadStatus(DownloadTask.STATUS_PREPARE);
        listener.onPrepare(task);
        HttpUrl url = HttpUrl.parse(task.getUrl());
        if (url == null) {
            fail(task, listener, -1);
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : task.getParams().entrySet())
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        Request request = new Request.Builder().url(builder.build()).get().build();
        CommonOkHttpClient.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(task, listener, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(task, listener, response.code());
                        return;
                    }
                    save(task, listener, response);
                } catch (IOException e) {
                    fail(task, listener, -1);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(DownloadTask task, DownloadTaskListener listener, Response response) throws IOException {
        task.setDownloadStatus(DownloadTask.STATUS_DOWNLOADING);
        listener.onStart(task);
        File dir = new File(task.getSaveDirPath());
        if (!dir.exists())
            dir.mkdirs();
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(new File(dir, task.getFileName()))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                listener.onDownloading(task);
            }
        }
        task.setDownloadStatus(DownloadTask.STATUS_COMPLETED);
        listener.onCompleted(task);
    }

    private void fail(DownloadTask task, DownloadTaskListener listener, int errorCode) {
        task.setDownloadStatus(DownloadTask.STATUS_ERROR);
        // a failed task is dropped so that the same download can be asked for again
        if (task.getId() != null)
            mTasks.remove(task.getId());
        listener.onError(task, errorCode);
    }
}
