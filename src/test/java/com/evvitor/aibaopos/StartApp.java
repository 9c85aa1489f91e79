package com.evvitor.aibaopos;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start (not a test, no assertions): runs the app from the manifest's launcher activity as a
 * person would on a new machine: permissions allowed, "local" store, till number 01, staff
 * 1001/1001, the sales screen. It prints each activity and dialog shown and writes a PNG of each
 * screen to screens/ in the build directory (target/screens/).
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final AppDriver d = new AppDriver();
    private File screens;
    private int shots;

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void run() throws Exception {
        File testClasses = new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile();
        screens = new File(testClasses.getParentFile(), "screens");
        screens.mkdirs();

        Application app = RuntimeEnvironment.getApplication();
        d.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screen();
        d.waitFor(LocalCloudSelecterActivity.class);
        screen();
        d.click(R.id.btn_local);
        d.waitFor(LoginActivity.class);
        d.until(() -> d.topDialogFragment() != null);
        screen();
        d.type(R.id.et_id, "1");
        d.click(R.id.bt_submit);
        d.type(R.id.email, "1001");
        d.type(R.id.password, "1001");
        screen();
        d.click(R.id.email_sign_in_button);
        d.waitFor(MainActivity.class);
        d.idle(2000);
        screen();
        System.out.println("screens: " + screens);
    }

    /** Prints the activity in front and its dialogs, and draws them (dialogs centred on top) into a PNG. */
    private void screen() throws IOException {
        Activity a = d.current();
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        StringBuilder shown = new StringBuilder(a.getClass().getSimpleName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || dialog.getOwnerActivity() != null && dialog.getOwnerActivity() != a) continue;
            View v = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((root.getWidth() - v.getWidth()) / 2f, (root.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            canvas.restore();
            shown.append(" + ").append(name(a, dialog));
        }
        String file = String.format("%02d-%s.png", ++shots, a.getClass().getSimpleName());
        try (OutputStream out = new FileOutputStream(new File(screens, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file + ": " + shown);
    }

    /** A dialog fragment's class, else the dialog's class and message. */
    private static String name(Activity a, Dialog dialog) {
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog) return f.getClass().getSimpleName();
            }
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return dialog.getClass().getSimpleName() + (message == null ? "" : " \"" + message.getText() + "\"");
    }
}
