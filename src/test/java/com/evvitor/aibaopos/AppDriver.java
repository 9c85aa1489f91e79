package com.evvitor.aibaopos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evvitor.aibaopos.app.service.BindService;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.SplashActivity;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.utils.C;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test driver: runs the app from its launcher as a person would, on Robolectric. It grants the
 * permissions the start asks for, lets the main looper and the app's worker threads run, follows
 * every activity the app starts, and taps and types on the screen in front.
 */
public class AppDriver {

    /** Every activity started so far, in order; the last one not finished is in front. */
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Exceptions that ended one of the app's threads. */
    public final List<Throwable> crashes = java.util.Collections.synchronizedList(new ArrayList<>());

    /** BindService once an activity has bound it. */
    private org.robolectric.android.controller.ServiceController<BindService> bound;

    /** A machine with external storage mounted and the start's permissions granted. */
    public AppDriver() {
        // the crash reporter MyApp starts ends the process on any worker-thread exception; here
        // such a crash is kept and fails the test in close()
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(C.ROOT_DRC, "databases").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.READ_PHONE_STATE);
        // a touch screen: no view takes the key focus by itself, so scanner keys reach the activity
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // the fast-click guard keeps the last click's uptime in a static; each test's clock starts again
        try {
            java.lang.reflect.Field last = com.evvitor.baselibrary.callback.OnMultiClickListener.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher activity and runs until it has led somewhere. */
    public AppDriver launch() {
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        idle(2000);
        return this;
    }

    /** A new local store: launch, the "local" button, till number 01, staff 1001/1001, the sales screen. */
    public MainActivity newLocalStoreAndLogin() {
        launch();
        waitFor(LocalCloudSelecterActivity.class);
        click(R.id.btn_local);
        waitFor(LoginActivity.class);
        type(R.id.et_id, "1");
        click(R.id.bt_submit);
        return login("1001", "1001");
    }

    /** Staff sign-in on the login screen; waits for the sales screen. */
    public MainActivity login(String staffCode, String password) {
        waitFor(LoginActivity.class);
        type(R.id.email, staffCode);
        type(R.id.password, password);
        click(R.id.email_sign_in_button);
        return waitFor(MainActivity.class);
    }

    /** Builds and shows an activity as the system would for this intent. */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the activity in front is paused while the new one comes up, then stopped
            ActivityController<? extends Activity> below = controllerOf(current());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            controllers.add(c);
            if (bound == null && (cls == MainActivity.class || cls.getSimpleName().equals("TakeoutActivity"))) {
                // these bind BindService: the system creates it on the first bind and hands over its binder
                Intent service = new Intent(RuntimeEnvironment.getApplication(), BindService.class);
                bound = Robolectric.buildService(BindService.class, service).create();
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                        service.getComponent(), bound.get().onBind(service));
            }
            if (below != null) below.pause();
            c.setup();
            if (below != null) stopped.add(below.stop());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app run for about ms milliseconds of its clock: the main looper (handlers, posted
     * and delayed messages) and, in real time, the worker threads (AsyncTask, C.threadPool, the
     * database writer). Activities the app starts on the way are opened.
     */
    public void idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            followStarted();
            resumeFront();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        followStarted();
        resumeFront();
    }

    /** Activities stopped because another came up in front of them. */
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == a) return c;
        }
        return null;
    }

    /**
     * Finished activities are destroyed; once the activities above it have finished, a stopped
     * activity comes to the front again.
     */
    private void resumeFront() {
        for (ActivityController<? extends Activity> f : new ArrayList<>(controllers)) {
            if (f.get().isFinishing() && !f.get().isDestroyed()) {
                try {
                    if (!stopped.remove(f)) f.pause().stop();
                    f.destroy();
                } catch (RuntimeException ignored) {
                    // torn down by the app already
                }
            }
        }
        ActivityController<? extends Activity> c = controllerOf(current());
        if (c != null && stopped.remove(c)) {
            c.restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Activities of other apps (a browser, ...) the app asked the system to start, in order. */
    public final List<Intent> external = new ArrayList<>();

    private void followStarted() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                start(next);
            } else {
                external.add(next);
            }
        }
    }

    /** Runs until the activity in front is of this class (at most 30 s of app time). */
    public <T extends Activity> T waitFor(Class<T> cls) {
        for (int i = 0; i < 150; i++) {
            Activity a = current();
            if (cls.isInstance(a)) {
                idle(300);
                return cls.cast(a);
            }
            idle(200);
        }
        throw new AssertionError("expected " + cls.getSimpleName() + " in front, but " + current());
    }

    /** Runs until the condition holds, e.g. a background task's toast or dialog (at most 10 s of app time). */
    public void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) idle(200);
    }

    /** The activity in front: the last started one that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** The top-most dialog fragment showing on the activity in front, or null. */
    public DialogFragment topDialogFragment() {
        Activity a = current();
        if (!(a instanceof FragmentActivity)) return null;
        return topDialog(((FragmentActivity) a).getSupportFragmentManager().getFragments());
    }

    private DialogFragment topDialog(List<Fragment> fragments) {
        DialogFragment found = null;
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded()) continue;
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                found = (DialogFragment) f;
            }
            DialogFragment inner = topDialog(f.getChildFragmentManager().getFragments());
            if (inner != null) found = inner;
        }
        return found;
    }

    /** A view by id: in the latest plain dialog, then the top dialog fragment, then the activity. */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(id) != null) return (V) d.findViewById(id);
        DialogFragment f = topDialogFragment();
        if (f != null && f.getDialog().findViewById(id) != null) return (V) f.getDialog().findViewById(id);
        Activity a = current();
        View v = a == null ? null : a.findViewById(id);
        if (v == null) throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " on " + a);
        return (V) v;
    }

    /** Taps a view (waiting out the app's fast-click guard first) and lets the app run. */
    public void click(int id) {
        idle(600);
        View v = find(id);
        // a radio button or check box without a click listener still toggles (tabs)
        if (!v.performClick() && !(v instanceof android.widget.Checkable)) throw new AssertionError("not clickable: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        idle(1000);
    }

    /** Taps a drop-down (XCDropDownListView, spinner-like) and then its entry with this text in the list that pops up. */
    public void choose(int id, String text) {
        click(id);
        List<View> lists = new ArrayList<>();
        collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class, lists);
        android.widget.ListView list = (android.widget.ListView) lists.get(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle(500);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /** Types text into a text field. */
    public void type(int id, String text) {
        TextView v = find(id);
        v.requestFocus();
        v.setText(text);
        idle(100);
    }

    /** Presses and releases a key on the activity in front. */
    public void key(int keyCode) {
        Activity a = current();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(500);
    }

    /**
     * Back on the activity in front; if it finishes, it is stopped and the activity below gets its
     * result (onActivityResult) as the system hands it on to an activity that started it for one.
     */
    public void back() {
        Activity a = current();
        a.onBackPressed();
        idle(500);
        if (!a.isFinishing()) return;
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == a && !a.isDestroyed()) c.pause().stop().destroy();
        }
        try {
            shadowOf(current()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        } catch (RuntimeException notStartedForResult) {
            // no result to hand on
        }
        idle(500);
    }

    /** Presses and releases a key on the dialog in front (plain dialog, else top dialog fragment). */
    public void dialogKey(int keyCode) {
        Dialog d = dialog();
        if (d == null && topDialogFragment() != null) d = topDialogFragment().getDialog();
        if (d == null) throw new AssertionError("no dialog in front");
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(500);
    }

    /** Taps the toolbar menu item with this title: on the top dialog fragment, else the activity. */
    public void menu(String title) {
        idle(600);
        DialogFragment f = topDialogFragment();
        View root = f != null ? f.getDialog().getWindow().getDecorView() : current().getWindow().getDecorView();
        List<View> bars = new ArrayList<>();
        collect(root, android.support.v7.widget.Toolbar.class, bars);
        for (View bar : bars) {
            android.view.Menu m = ((android.support.v7.widget.Toolbar) bar).getMenu();
            for (int i = 0; i < m.size(); i++) {
                if (title.contentEquals(m.getItem(i).getTitle())) {
                    m.performIdentifierAction(m.getItem(i).getItemId(), 0);
                    idle(1000);
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
        }
    }

    /** The text of the latest toast, or null. */
    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest plain dialog if it is showing, else null. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Ends the run: closes the activities and the database, and removes the app's files. */
    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                if (stopped.contains(controllers.get(i))) controllers.get(i).destroy();
                else controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        if (bound != null) bound.destroy();
        idle(200);
        // what the app queued on its print and worker threads (a sale's receipt and kitchen
        // tickets) runs out first: run late, it would open this store's database again after it
        // is removed, and the next test would start on a leftover store
        for (java.util.concurrent.ExecutorService pool : new java.util.concurrent.ExecutorService[]{C.printPool, C.threadPool}) {
            try {
                pool.submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
            } catch (Exception ignored) {
                // shut down or stuck: go on
            }
        }
        PosHelper.instance().close();
        deleteAll(new File(C.ROOT_DRC));
        // the item grids' static cache of items per category would outlive this store (the next
        // store's default category has the same id)
        com.evvitor.aibaopos.mvp.ui.fragment.BaseItemGridFragment.pos_itemMap.clear();
        if (!crashes.isEmpty()) throw new AssertionError("a thread of the app crashed", crashes.get(0));
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }
}
