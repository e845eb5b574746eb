package com.a3733.gamebox.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.UserManager;
import app.api.ApiConfig;

import backend.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as a phone would: the stand-in server, then the launcher activity of the manifest,
 * each activity the app starts brought to the front in turn, and the user's taps. Texts and
 * screenshots are read from what is in front.
 */
public final class AppDriver {

    public static final String MAIN_ACTIVITY = "com.a3733.gamebox.ui.MainActivity";

    /** One server for the whole run: the app's clients keep the base URL they first read. */
    private static StandInServer sharedServer;

    public final StandInServer server;
    /** The intents the app started for another app's screen (the installer, a browser), in order. */
    public final List<Intent> outside = new ArrayList<>();
    /** The class names of the app's screens opened so far, in order. */
    public final List<String> opened = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Activity front;

    private AppDriver(StandInServer server) {
        this.server = server;
    }

    private static synchronized StandInServer server() throws IOException {
        if (sharedServer == null) {
            sharedServer = StandInServer.startForApp();
        }
        // the setting may have been pointed elsewhere since (other tests of the run)
        System.setProperty(ApiConfig.PROPERTY_BASE_URL, sharedServer.baseUrl());
        ApiConfig.getInstance().reset();
        return sharedServer;
    }

    /**
     * Starts the server and the app from its launcher, accepts the privacy terms the first start
     * asks for, and returns once the main screen is in front.
     */
    public static AppDriver launchToMain() throws IOException {
        AppDriver driver = new AppDriver(server());
        // a phone has been up a while when the app starts: the app's click throttles compare taps
        // with the uptime, which Robolectric starts near zero
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        driver.open(launcher, -1);
        driver.waitFor(() -> driver.clickDialogButton(app.getString(com.juliang.yzb.R.string.privacy_tips_agree))
                || driver.isFront(MAIN_ACTIVITY), 10_000);
        if (!driver.waitFor(() -> driver.isFront(MAIN_ACTIVITY), 20_000)) {
            throw new AssertionError("main screen not reached; in front: " + driver.front + " " + driver.texts());
        }
        return driver;
    }

    /**
     * Starts the server and nothing else, for a start other than {@link #launchToMain()}: the test
     * sets what the start reads in {@code server.store()}, then calls {@link #launch}.
     */
    public static AppDriver serverOnly() throws IOException {
        return new AppDriver(server());
    }

    /**
     * Starts the app from the intent (null: the launcher's, as a phone does; else an outside
     * caller's), accepts the privacy terms a first start asks for, and returns once an activity of
     * the named class (or a subclass) is in front.
     */
    public AppDriver launch(Intent intent, String screen) {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // as in launchToMain
        Application app = RuntimeEnvironment.getApplication();
        open(intent != null ? intent : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        BooleanSupplier arrived = () -> {
            try {
                return front != null && Class.forName(screen).isInstance(front);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        };
        idle();
        clickDialogButton(app.getString(com.juliang.yzb.R.string.privacy_tips_agree)); // asked on a first start
        if (!waitFor(arrived, 20_000)) {
            throw new AssertionError(screen + " not reached; in front: " + front + " " + texts());
        }
        return this;
    }

    public Activity front() {
        return front;
    }

    public boolean isFront(String className) {
        return front != null && front.getClass().getName().equals(className);
    }

    /** Runs what the main thread has queued, and brings to the front any activity started. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        followStartedActivities();
    }

    /**
     * A user's pause before the next tap: a second of the app's clock and half a second of real
     * time pass, so the app's double-tap guards let the tap through.
     */
    public void pause() {
        waitFor(() -> false, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        followStartedActivities();
    }

    /** The text of the last toast shown, also of one that shows its own view; null if none. */
    public String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return textOf(toast.getView());
    }

    private static String textOf(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textOf(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    private void followStartedActivities() {
        // a finished screen gives the front back to the one under it, as the back stack does
        while (front != null && front.isFinishing() && controllers.size() > 1) {
            Activity done = controllers.remove(controllers.size() - 1).pause().stop().destroy().get();
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            ActivityController<? extends Activity> under = controllers.get(controllers.size() - 1);
            front = under.get();
            if (requestCode >= 0) { // started for a result: the screen under gets it before it resumes
                shadowOf(front).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (!front.isFinishing()) {
                under.restart().resume();
            }
        }
        IntentForResult next;
        while (front != null && (next = shadowOf(front).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start
            open(next.intent, next.requestCode);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app work (server answers arrive on other threads) until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long rounds = 0;
        while (true) {
            // the app's clock moves on with the wait, so its delayed work runs too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            followStartedActivities();
            if (condition.getAsBoolean()) {
                return true;
            }
            // on a loaded machine a round takes longer: the app still gets the rounds a quiet one gives
            if (++rounds >= timeoutMs / 40 && System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The view with that id name (R.id) in a dialog shown over the screen (the newest first), else on the front screen, or null. */
    public View view(String idName) {
        int id = front.getResources().getIdentifier(idName, "id", front.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && id != 0; i--) {
            Dialog dialog = dialogs.get(i);
            View view = dialog.isShowing() && dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return id == 0 ? null : front.findViewById(id);
    }

    /** The shown views of the front screen with that id name, top to bottom (rows of a list). */
    public List<View> views(String idName) {
        List<View> views = new ArrayList<>();
        int id = front.getResources().getIdentifier(idName, "id", front.getPackageName());
        collectViews(front.getWindow().getDecorView(), id, views);
        return views;
    }

    private static void collectViews(View view, int id, List<View> into) {
        if (id == 0 || !view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            into.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectViews(((ViewGroup) view).getChildAt(i), id, into);
        }
    }

    /**
     * Taps the view a moment after what came before, as a user does: the screen's short delayed
     * work (a guide that closes 100 ms after a tab is chosen) has run by then.
     */
    public void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.performClick();
        idle();
    }

    /** Presses the back key on the front screen. */
    public void back() {
        front.onBackPressed();
        idle();
    }

    /** Turns the phone: the front screen is rebuilt, with the fragments it showed, and stays in front. */
    public void recreate() {
        ActivityController<? extends Activity> controller = controllers.get(controllers.size() - 1);
        controller.recreate();
        front = controller.get();
        shadowOf(front).setIsTaskRoot(controllers.size() == 1);
        idle();
    }

    /**
     * Taps the shown text on the front screen or a dialog over it, as a user taps a label: the
     * nearest clickable view that holds it gets the click. False if it is not shown.
     */
    public boolean clickText(String text) {
        View view = null;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView() != null) {
            view = findText(popup.getContentView(), text); // a drop-down over the screen
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && view == null; i--) {
            Dialog dialog = dialogs.get(i);
            if (shownOverFront(dialog)) {
                view = findText(dialog.getWindow().getDecorView(), text);
            }
        }
        if (view == null && front != null) {
            // one on the screen first: a pager's page beside it is laid out off the screen
            View root = front.getWindow().getDecorView();
            view = findText(root, text, true);
            view = view != null ? view : findText(root, text);
        }
        if (view == null) {
            return false;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) { // a row of a list view
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return true;
            }
            view = (View) view.getParent();
        }
        click(view);
        return true;
    }

    /**
     * Logs in from the mine tab as a user does (user header, password login) with a user of the
     * server's data.json, and returns once the main screen is in front again, logged in.
     */
    public void logIn(String account, String password) {
        click(view("tab_view_mine"));
        if (!waitFor(() -> texts().contains("登录/注册"), 10_000)) {
            throw new AssertionError("no login prompt on the mine tab: " + texts());
        }
        click(view("llUserItemLayout"));
        if (!waitFor(() -> isFront("com.a3733.gamebox.ui.account.LoginActivity"), 5_000)) {
            throw new AssertionError("login screen not reached: " + front);
        }
        ((EditText) view("etAccount")).setText(account);
        ((EditText) view("etPassword")).setText(password);
        ((CheckBox) view("cbAgree")).setChecked(true);
        click(view("btnLogin"));
        if (!waitFor(() -> UserManager.getInstance().isLoggedIn() && isFront(MAIN_ACTIVITY), 10_000)) {
            throw new AssertionError("not logged in: " + texts());
        }
    }

    /** From the mine tab: settings by its gear, log out, and back to the mine tab, which asks to log in again. */
    public void logOut() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // what follows a login has run
        click(view("ivSetting"));
        if (!waitFor(() -> isFront("com.a3733.gamebox.ui.etc.SettingsActivity"), 5_000)) {
            throw new AssertionError("settings not reached: " + front);
        }
        click(view("btnLogout"));
        if (!clickText(front.getString(android.R.string.ok)) || !waitFor(() -> !UserManager.getInstance().isLoggedIn(), 5_000)) {
            throw new AssertionError("not logged out: " + texts());
        }
        front.onBackPressed();
        if (!waitFor(() -> isFront(MAIN_ACTIVITY) && texts().contains("登录/注册"), 5_000)) {
            throw new AssertionError("logged out: " + front + texts());
        }
    }

    /** The texts shown on the front screen and in the dialogs over it, top to bottom. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        if (front != null) {
            collect(front.getWindow().getDecorView(), texts);
        }
        texts.addAll(dialogTexts());
        return texts;
    }

    /** The texts of the dialogs over the front screen, top to bottom. */
    public List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        // every dialog still showing: a later one (a loading spinner) may have come and gone
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (shownOverFront(dialog)) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** A dialog still showing over the front screen (not one left behind by a screen that closed). */
    private boolean shownOverFront(Dialog dialog) {
        if (!dialog.isShowing() || dialog.getWindow() == null) {
            return false;
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || context == front;
    }

    /**
     * The texts on the screen now, top to bottom: as {@link #texts()}, without those of pages a
     * pager keeps beside the shown one or rows scrolled out of sight.
     */
    public List<String> visibleTexts() {
        frame();
        List<String> out = new ArrayList<>();
        collectVisible(front.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collectVisible(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Draws the front screen once, as a display does: scrolls and view animations move on as drawn. */
    private void frame() {
        View root = front.getWindow().getDecorView();
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ALPHA_8)));
    }

    private static void collectVisible(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectVisible(group.getChildAt(i), texts);
            }
        }
    }

    /** The texts shown inside one view (a page of a pager, a list), top to bottom. */
    public List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Pulls a pull-to-refresh layout down by a finger's drag from its top. */
    public void pullDown(SwipeRefreshLayout view) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float step = view.getResources().getDisplayMetrics().density * 20;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, 10 + 20 * step, 0));
        idle();
        if (view.isRefreshing()) {
            // a pull far enough starts the refresh: the spinner's settling animation ends by asking
            // the layout's listener to refresh, and Robolectric does not run view animations
            SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(view, "mListener");
            listener.onRefresh();
            idle();
        }
    }

    /** Saves the front screen as a PNG, drawn by Robolectric's native graphics. */
    public File screenshot(File png) throws IOException {
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and torn down by the app
            }
        }
    }

    private boolean clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return false;
        }
        View button = findText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            return false;
        }
        click(button);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            // another app's screen (a browser, the system settings): nothing to show here
            outside.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            if (front != null && !front.isFinishing()) {
                controllers.get(controllers.size() - 1).pause().stop(); // the new screen covers it
            }
            opened.add(cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            // only the first screen is the root of the app's task
            shadowOf(controller.get()).setIsTaskRoot(controllers.isEmpty());
            controller.setup();
            controllers.add(controller);
            requestCodes.add(requestCode);
            front = controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no activity " + component, e);
        }
    }

    /** Starts the app's screen an outside caller (a browser's link, another app) asks for, over what is shown. */
    public void openFromOutside(Intent intent) {
        open(intent, -1);
        idle();
    }

    /** The shown text view with exactly this text, or null. */
    static View findText(View view, String text) {
        return findText(view, text, false);
    }

    private static View findText(View view, String text, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
