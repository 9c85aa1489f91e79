/*
 * Runs SQL typed by the user against the writable database from PosHelper, inside a dialog. The
 * text is split into statements, and they run in a single transaction, so they either all take
 * effect or, on the first exception, none do. The exception message is shown to the user.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyDialogFragment;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.baselibrary.util.T;

/**
 * SqliteDatabase工具类
 */
public class DBFixFragment extends MyDialogFragment{
    Button mBtnBack;
    Button mBtnExecSql;
    EditText mTextSql;

    public static DBFixFragment newInstance() {
        DBFixFragment fragment = new DBFixFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        mBtnBack=(Button)findViewById(R.id.btnBack);
        mBtnExecSql=(Button)findViewById(R.id.btnExecSql);
        mTextSql=(EditText)findViewById(R.id.textSql);
        // These three calls let the SQL field take several lines and wrap long lines instead of
        // scrolling sideways.
        mTextSql.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mTextSql.setSingleLine(false);
        mTextSql.setHorizontallyScrolling(false);
        setViewClick(mBtnBack,mBtnExecSql);
    }

    @Override
    public void onMultiClick(View v) {
        if(v==mBtnBack){
            dismiss();
        }else if(v==mBtnExecSql){
            String sSql=mTextSql.getText().toString();
            if(TextUtils.isEmpty(sSql)){
                T.showShort("请输入内容再执行操作");
                return;
            }
            execSql(sSql);
        }
    }


    private void execSql(String sSql){
        // Statements must be separated by a semicolon followed by a newline. For "A;\nB;\n", split
        // gives "A" and "B", because trailing empty strings are dropped.
        String[] arr=sSql.split(";\n");
        SQLiteDatabase db= PosHelper.instance().getWritableDatabase();
        // If any statement throws, setTransactionSuccessful is skipped, and endTransaction rolls
        // back the statements that had already run.
        db.beginTransaction();
        try{
            for (String a:arr){
                // Skips empty pieces, which appear when two separators follow each other.
                if(!TextUtils.isEmpty(a)){
                    db.execSQL(a);
                }
            }
            db.setTransactionSuccessful();
            T.showShort("执行成功");
        }catch (Exception ex){
            T.showShort(ex.getMessage());
        }finally {
            if(db!=null){
                db.endTransaction();
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_db_fix;
    }
}
