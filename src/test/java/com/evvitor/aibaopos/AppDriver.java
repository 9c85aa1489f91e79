package com.evvitor.aibaopos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evvitor.aibaopos.app.service.BindService;
import com.evvitor.aibaopos.http.bean.PayConfigBean;
import com.evvitor.aibaopos.mvp.ui.activity.LocalCloudSelecterActivity;
import com.evvitor.aibaopos.mvp.ui.activity.LoginActivity;
import com.evvitor.aibaopos.mvp.ui.activity.MainActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ParamActivity;
import com.evvitor.aibaopos.mvp.ui.activity.ReportActivity;
import com.evvitor.aibaopos.mvp.ui.activity.SplashActivity;
import com.evvitor.aibaopos.mvp.ui.activity.TakeoutActivity;
import com.evvitor.aibaopos.mvp.ui.fragment.BaseItemGridFragment;
import com.evvitor.aibaopos.mvp.ui.fragment.ItemsFragment;
import com.evvitor.aibaopos.storage.sql.base.BasePosHelper;
import com.evvitor.aibaopos.storage.sql.base.DatabaseContext;
import com.evvitor.aibaopos.storage.sql.base.PosHelper;
import com.evvitor.aibaopos.storage.sql.base.SqlUtils;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Sku;
import com.evvitor.aibaopos.storage.sql.bean.POS_Item_Spu;
import com.evvitor.aibaopos.storage.sql.bean.POS_Payment;
import com.evvitor.aibaopos.storage.sql.bean.POS_SalesH;
import com.evvitor.aibaopos.storage.sql.bean.POS_Staff;
import com.evvitor.aibaopos.storage.sql.bean.POS_Stock;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer;
import com.evvitor.aibaopos.storage.sql.bean.pos_store_printer_config;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_CategoryRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_Item_SkuRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_PaymentRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_SalesHRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StaffRead;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_UnitRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StaffWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printerWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.pos_store_printer_configWrite;
import com.evvitor.aibaopos.storage.sql.dao.write.proxy.FrontProxy;
import com.evvitor.aibaopos.storage.sql.dao.write.wp_store_payconfigWrite;
import com.evvitor.aibaopos.storage.sql.enums.SalesType;
import com.evvitor.aibaopos.storage.sql.enums.StaffTypeNo;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.aibaopos.utils.DatabaseInitUtil;
import com.evvitor.baselibrary.callback.OnMultiClickListener;
import com.evvitor.baselibrary.util.MD5Utils;
import com.google.gson.Gson;
import com.inqbarna.tablefixheaders.TableFixHeaders;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test driver: runs the app from its launcher as a person would, on Robolectric. It grants the
 * permissions the start asks for, lets the main looper and the app's worker threads run, follows
 * every activity the app starts, and taps and types on the screen in front.
 */
public class AppDriver {

    /** Every activity started so far, in order; the last one not finished is in front. */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Exceptions that ended one of the app's threads. */
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());

    /** BindService once an activity has bound it. */
    private ServiceController<BindService> bound;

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
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // the fast-click guard keeps the last click's uptime in a static; each test's clock starts again
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", 0L);
    }

    /** Launches the manifest's launcher activity and runs until it has led somewhere. */
    public void launch() {
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        idle(2000);
    }

    /** Launch, the "local" button (the store is seeded): the login screen, asking for the till number. */
    public void localButton() {
        launch();
        waitFor(LocalCloudSelecterActivity.class);
        click(R.id.btn_local);
        waitFor(LoginActivity.class);
        until(() -> topDialogFragment() != null);
    }

    /** A new local store: launch, the "local" button, till number 01: the login screen. */
    public void newLocalStore() {
        localButton();
        type(R.id.et_id, "1");
        click(R.id.bt_submit);
    }

    /** A new local store, staff 1001/1001: the sales screen. */
    public MainActivity newLocalStoreAndLogin() {
        newLocalStore();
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
    public void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // the activity in front is paused while the new one comes up, then stopped
            ActivityController<? extends Activity> below = controllerOf(current());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            controllers.add(c);
            if (bound == null && (cls == MainActivity.class || cls == TakeoutActivity.class)) {
                // these bind BindService: the system creates it on the first bind and hands over its binder
                Intent service = new Intent(RuntimeEnvironment.getApplication(), BindService.class);
                bound = Robolectric.buildService(BindService.class, service).create();
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                        service.getComponent(), bound.get().onBind(service));
            }
            if (below != null) below.pause();
            c.setup();
            if (below != null) stopped.add(below.stop());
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
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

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

    /**
     * Runs until the condition holds, e.g. a background task's toast or a server's answer; fails
     * after a minute of real time (printers and servers answer on other threads).
     */
    public void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast " + lastToast());
            idle(200);
        }
    }

    /** Runs until this toast shows. */
    public void waitForToast(String text) {
        until(() -> text.equals(lastToast()));
    }

    /** The message of the alert dialog in front, once it shows. */
    public String message() {
        until(() -> dialog() != null);
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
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
        if (!v.performClick() && !(v instanceof Checkable)) throw new AssertionError("not clickable: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        idle(1000);
    }

    /** Taps a drop-down (XCDropDownListView, spinner-like) and then its entry with this text in the list that pops up. */
    public void choose(int id, String text) {
        click(id);
        List<View> lists = new ArrayList<>();
        collect(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class, lists);
        ListView list = (ListView) lists.get(0);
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
        collect(root, Toolbar.class, bars);
        for (View bar : bars) {
            Menu m = ((Toolbar) bar).getMenu();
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

    /** Collects every view of this type in the tree under v, parents before children. */
    public static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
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

    /** The text a text view shows. */
    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Types into the number pad dialog (EditTextKeyboardDialog) and confirms. */
    public void keypad(String value) {
        type(R.id.et_content, value);
        click(R.id.img_confirm);
    }

    /** Types into the text prompt in front (an alert dialog with one text field) and confirms it. */
    public void prompt(String text) {
        List<View> fields = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), EditText.class, fields);
        ((EditText) fields.get(0)).setText(text);
        click(android.R.id.button1);
    }

    /** A finger down and up on a field that reacts to the touch (pickers). */
    public void touch(int id) {
        View v = find(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(1000);
    }

    /** Taps a view: the tap goes to it or to the nearest parent that takes clicks, up to its list row. */
    public void tap(View v) {
        idle(600);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(1000);
    }

    /** The row at this position of a list, laid out at tablet size as the screen would draw it. */
    public static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position);
        return h.itemView;
    }

    /** Lays a list out at tablet size (Robolectric draws no dialog by itself). */
    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /** Taps the row at this position of a list (a row with a swipe menu takes the tap on the view it wraps). */
    public void tapRow(RecyclerView list, int position) {
        View v = row(list, position);
        View content = v.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_content);
        tap(content != null ? ((ViewGroup) content).getChildAt(0) : v);
    }

    /** The text view under root that shows this text (lists not drawn yet are laid out first), or null. */
    public static View findText(View root, String text) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getChildCount() == 0) layout(root);
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the list row (grid tile, table cell, ...) under root that shows this text. */
    public void tapText(View root, String text) {
        View v = findText(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        tap(v);
    }

    /** A cell of a table view (row 0 = first data row, column 0 = first data column) as drawn. */
    public View cell(int tableId, int row, int column) {
        TableFixHeaders table = find(tableId);
        RecyclerView rows = (RecyclerView) ((ViewGroup) table.getChildAt(0)).getChildAt(1);
        RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(row);
        if (h == null) throw new AssertionError("row " + row + " not shown");
        return ((ViewGroup) h.itemView).getChildAt(column + 1);
    }

    public String cellText(int tableId, int row, int column) {
        return ((TextView) cell(tableId, row, column).findViewById(android.R.id.text1)).getText().toString();
    }

    /** Scrolls a table's rows to the end, as a finger would, after a second's pause. */
    public void scrollToEnd(int tableId) {
        idle(1000);
        TableFixHeaders table = find(tableId);
        ((RecyclerView) ((ViewGroup) table.getChildAt(0)).getChildAt(1)).scrollBy(0, 100000);
        idle(1000);
    }

    /** Taps a table cell. */
    public void tapCell(int tableId, int row, int column) {
        idle(300);
        cell(tableId, row, column).performClick();
        idle(1000);
    }

    /** Main > drawer > 设置: the settings screen on this tab. */
    public void settings(int tab) {
        click(R.id.tv_setup);
        waitFor(ParamActivity.class);
        click(tab);
    }

    /** Main > drawer > 报表: the reports screen on this tab. */
    public void reports(int tab) {
        click(R.id.tv_report);
        waitFor(ReportActivity.class);
        click(tab);
    }

    /** The app closed and started again. */
    public void relaunch() {
        for (Activity a = current(); a != null; a = current()) a.finish();
        launch();
    }

    /** A local store's app closed and started again, the trial taken on the activation dialog: the login screen. */
    public void relaunchOnTrial() {
        relaunch();
        click(R.id.bt_trial);
    }

    /** Scans each code on the sales screen, as a scanner gun does: its digits as keys, then Enter. */
    public void scan(String... codes) {
        for (String code : codes) {
            for (char c : code.toCharArray()) key(KeyEvent.KEYCODE_0 + (c - '0'));
            key(KeyEvent.KEYCODE_ENTER);
        }
        idle(500);
    }

    /** Scans each code, opens the pay panel (结算) and pays the amount due in cash. */
    public void sell(String... codes) {
        scan(codes);
        click(R.id.btn_ok);
        payCash();
    }

    /** On the pay panel: cash (F1) for the amount due, Enter; runs until the sale is saved. */
    public void payCash() {
        ShadowToast.reset();
        key(KeyEvent.KEYCODE_F1);
        key(KeyEvent.KEYCODE_ENTER);
        until(() -> ShadowToast.showedToast("支付成功"));
    }

    /** Taps a tender tile on the pay panel. */
    public void tender(String payCode) {
        List<POS_Payment> tenders = new POS_PaymentRead().getAll();
        int at = 0;
        while (!tenders.get(at).getPayCode().equals(payCode)) at++;
        tap(row(((MainActivity) current()).mGatheringFragment.getView().findViewById(android.R.id.list), at));
    }

    /** A one-spec piece item (type N, unit 份) in the first category, saved as the item screen saves it. */
    public POS_Item_Sku item(String code, String name, double price) {
        return item(code, name, price, (spu, sku) -> { });
    }

    /**
     * A one-spec item in the first category, saved by the app's own item save (FrontProxy.item)
     * as the item screen's submit does, then announced to the item grids as the grid does once
     * that screen closes. edit changes the plain piece item first; its spec takes the item's
     * type, weighing and commission.
     */
    public POS_Item_Sku item(String code, String name, double price, BiConsumer<POS_Item_Spu, POS_Item_Sku> edit) {
        POS_Item_Spu spu = new POS_Item_Spu();
        spu.setId(SqlUtils.getUUID());
        spu.setStoreId(C.StoreId);
        spu.setItemCode(code);
        spu.setItemName(name);
        spu.setCateId(new POS_CategoryRead().getAll().get(0).getId());
        spu.setItemType("N");
        spu.setMeasureFlag("P");
        spu.setIsDiscount(1);
        spu.setStatus("0");
        spu.setUnitName("份");
        spu.setSpecs("");
        spu.setDeductType("N");
        POS_Item_Sku sku = new POS_Item_Sku();
        sku.setId(SqlUtils.getUUID());
        sku.setSpuId(spu.getId());
        sku.setStoreId(C.StoreId);
        sku.setItemCode(code);
        sku.setItemName(name);
        sku.setStatus("0");
        sku.setRetailPrice(price);
        edit.accept(spu, sku);
        boolean stocked = "N".equals(spu.getItemType());
        spu.setIsStock(stocked);
        sku.setItemType(spu.getItemType());
        sku.setMeasureFlag(spu.getMeasureFlag());
        sku.setDeductType(spu.getDeductType().name());
        sku.setDeductValue(spu.getDeductValue());
        sku.setIsStock(stocked);
        ArrayList<POS_Stock> stocks = new ArrayList<>();
        if (stocked) {
            POS_Stock stock = new POS_Stock();
            stock.setId(sku.getId());
            stock.setSpuId(spu.getId());
            stock.setStoreId(C.StoreId);
            stock.setItemId(sku.getId());
            stock.setItemCode(code);
            stock.setQty(sku.getInitStock());
            stocks.add(stock);
        }
        FrontProxy.instance().item(new ArrayList<>(Collections.singletonList(sku)), spu, stocks, new ArrayList<>(), true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 200) LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                                new Intent(ItemsFragment.ACTION_ITEM_ADD).putExtra("data", (Serializable) msg.obj));
                    }
                });
        until(() -> new POS_Item_SkuRead().getItemCode0(code) != null);
        idle(500);
        return sku;
    }

    /** A staff member (password the same as the code) with these permission codes, as the staff screen saves one. */
    public static void staff(String code, String name, StaffTypeNo type, String permissions) {
        POS_Staff staff = new POS_Staff();
        staff.setId(C.StoreId.concat(code));
        staff.setStoreId(C.StoreId);
        staff.setStaffCode(code);
        staff.setStaffName(name);
        staff.setPassword(MD5Utils.encode(code));
        staff.setCashierCommission(permissions);
        staff.setStaffTypeNo(type);
        new POS_StaffWrite().replace(staff);
    }

    /** A receipt printer (type T) at 127.0.0.1, as Settings > rb_printer_kitchen saves it. */
    public static void receiptPrinter() {
        pos_store_printer printer = new pos_store_printer();
        printer.setId("T1");
        printer.setName("前台");
        printer.setPrinterType("T");
        printer.setInterface("I");
        printer.setIp("127.0.0.1");
        printer.setPaperWidth(80);
        printer.setQuantity(1);
        printer.setRoll(4);
        printer.setAutoCut("Y");
        printer.setBeepEnable("Y");
        new pos_store_printerWrite().replace(printer);
    }

    /** A kitchen printer (type K) at 127.0.0.1 printing these items, the rows Settings > rb_printer_kitchen writes. */
    public static void kitchenPrinter(String id, String name, int copies, int mode, String... spuIds) {
        pos_store_printer printer = new pos_store_printer();
        printer.setId(id);
        printer.setName(name);
        printer.setPrinterType("K");
        printer.setInterface("I");
        printer.setIp("127.0.0.1");
        printer.setPaperWidth(80);
        printer.setQuantity(copies);
        printer.setMode(mode);
        printer.setAutoCut("Y");
        printer.setBeepEnable("Y");
        new pos_store_printerWrite().replace(printer);
        for (String spuId : spuIds) {
            pos_store_printer_config config = new pos_store_printer_config();
            config.setId(id + spuId);
            config.setPrinterId(id);
            config.setPrintTarget(1);
            config.setTargetId(spuId);
            new pos_store_printer_configWrite().insert(config);
        }
    }

    /** A bonded Bluetooth label printer, which the print task finds by itself; returns what it receives. */
    public static ByteArrayOutputStream bluetoothLabelPrinter() throws IOException {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("66:55:44:33:22:11");
        shadowOf(device).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.Major.IMAGING));
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(int b) {
                sent.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                sent.write(b, off, len);
            }
        });
        return sent;
    }

    /** Pay channel configs (rows of the JSON array), stored as Settings > rb_payment stores the cloud's list (J20). */
    public static void payChannels(String rowsJson) {
        new wp_store_payconfigWrite().replace(new Gson().fromJson("{\"data\":" + rowsJson + "}", PayConfigBean.class).getData());
    }

    /** The first column of the first row of a query on the app's database, as a number (counts). */
    public static int count(String sql, String... args) {
        try (Cursor c = PosHelper.instance().getRead().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The saved sales of this order type. */
    public static List<POS_SalesH> sales(SalesType type) {
        List<POS_SalesH> found = new ArrayList<>();
        for (POS_SalesH h : new POS_SalesHRead().getAll()) if (h.getOrderType() == type) found.add(h);
        return found;
    }

    /** For tests below the screens: a new local store as the local button seeds it (DatabaseInitUtil.init), staff 1001 signed in. */
    public static void seedStore() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(C.ROOT_DRC, "databases").mkdirs();
        C.StoreId = "S1";
        DatabaseInitUtil.init(C.StoreId, "旗舰店铺", "", "", "");
        C.posStaff = new POS_StaffRead().login("1001");
    }

    /** Closes and removes the store of seedStore. */
    public static void dropStore() {
        C.posStaff = null;
        PosHelper.instance().close();
        new File(DatabaseContext.rootFile, BasePosHelper.NAME).delete();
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
        for (ExecutorService pool : new ExecutorService[]{C.printPool, C.threadPool}) {
            try {
                pool.submit(() -> { }).get(30, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                // shut down or stuck: go on
            }
        }
        PosHelper.instance().close();
        deleteAll(new File(C.ROOT_DRC));
        // the item grids' static cache of items per category would outlive this store
        // (the next store's default category has the same id); so would the category and unit caches
        BaseItemGridFragment.pos_itemMap.clear();
        POS_CategoryRead.CATEGORIES.clear();
        POS_CategoryRead.MAP.clear();
        ((List<?>) ReflectionHelpers.getStaticField(POS_CategoryRead.class, "Level0s")).clear();
        ReflectionHelpers.setStaticField(POS_UnitRead.class, "POS_UNITS", null);
        if (!crashes.isEmpty()) throw new AssertionError("a thread of the app crashed", crashes.get(0));
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        f.delete();
    }
}
