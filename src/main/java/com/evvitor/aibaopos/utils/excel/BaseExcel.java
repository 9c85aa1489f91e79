/*
 * Writes a one-sheet .xls report with jxl: subclasses supply the file name, the column titles and
 * the data rows, and exportExecute runs the whole write in an AsyncTask. On the worker thread the
 * base writes the description and title rows, then calls export(ws) for rows from index 2 onward.
 * The boolean result picks the toast shown on the UI thread, and any exception counts as failure.
 */
package com.evvitor.aibaopos.utils.excel;

import android.os.AsyncTask;

import com.evvitor.aibaopos.base.MyActivity;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.T;
import com.orhanobut.logger.Logger;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * An .xls file under ROOT_DRC named by fileName(). Row 0 holds mDesc over all columns, row 1 the
 * titles, and export() writes the data from row 2.
 */
public abstract class BaseExcel {
    protected static final String ROOT_DRC = C.ROOT_DRC;
    protected String mDesc = "";
    protected final String[] mTitle;
    protected final File mFile;

    /**
     * The constructor calls the abstract methods, so their overrides run before the subclass's own
     * field initializers and must not depend on them.
     */
    public BaseExcel() {
        mTitle = title();
        mFile = new File(ROOT_DRC, fileName() + ".xls");
    }

    protected abstract boolean export(WritableSheet ws) throws Exception;

    protected abstract String fileName();

    protected abstract String[] title();

    public String getPath() {
        return mFile.getAbsolutePath();
    }

    /**
     * Writes the file on a worker thread and toasts where it went.
     */
    public void exportExecute(final MyActivity activity) {
        activity.runOnUiThread(activity::showProgressDialog);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                WritableWorkbook wb = null;
                try {
                    // Creates the report directory if it is missing; the result is ignored, so a
                    // failure only shows up when the workbook is created.
                    mFile.getParentFile().mkdirs();
                    wb = Workbook.createWorkbook(mFile);
                    WritableSheet ws = wb.createSheet(fileName(), 0);
                    ws.addCell(new Label(0, 0, mDesc));
                    // Merges row 0 across every title column, so 13 titles merge columns 0 to 12.
                    ws.mergeCells(0, 0, mTitle.length - 1, 0);
                    for (int col = 0; col < mTitle.length; col++) {
                        ws.addCell(new Label(col, 1, mTitle[col]));
                    }
                    // The workbook is still written when export returns false; only the toast
                    // differs.
                    boolean ok = export(ws);
                    wb.write();
                    return ok;
                } catch (Exception e) {
                    Logger.e(e, "导出EXCEL");
                    return false;
                } finally {
                    // Closing in finally also runs after an exception, so the workbook is closed
                    // on the failure path too.
                    try {
                        if (wb != null) wb.close();
                    } catch (Exception e) {
                        Logger.e(e, "导出EXCEL");
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                activity.dismissProgressDialog();
                if (ok) T.showLong("导出成功，文件位置：" + getPath());
                else T.showLong("导出失败");
            }
        }.execute();
    }
}
