package com.zs.apicon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.zs.apicon.common.VolleySingleton;
import com.zs.apicon.database.DataBaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Gives each test the app's own database and preferences, and clears the app's singletons after it,
 * since Robolectric keeps static fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    protected SQLiteDatabase db;
    protected SharedPreferences prefs;

    @Before
    public void openAppData() {
        app = RuntimeEnvironment.getApplication();
        db = DataBaseHelper.getHelper(app).getWritableDatabase();
        prefs = app.getSharedPreferences("event_wizard_pref", 0);
    }

    @After
    public void clearSingletons() throws Exception {
        DataBaseHelper.getHelper(app).close();
        clearStatic(DataBaseHelper.class.getName(), "instance");
        clearStatic(VolleySingleton.class.getName(), "instance");
        // firebase-messaging keeps its topic queue's store, and so the first test's context, in a static
        clearStatic("com.google.firebase.messaging.TopicsStore", "topicsStoreWeakReference");
        FirebaseApp.clearInstancesForTest();
    }

    protected static void clearStatic(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Inserts one row; the arguments are column names and values, in turn. */
    protected void insert(String table, String... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        db.insertOrThrow(table, null, values);
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Lays the list out and taps the item at that position. */
    protected static void clickItem(RecyclerView recyclerView, int position) {
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        recyclerView.measure(size, size);
        recyclerView.layout(0, 0, 2000, 2000);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The message of the alert shown last, or null when none (or only a progress dialog) is showing. */
    protected static String shownDialogMessage() {
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog)
            return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
