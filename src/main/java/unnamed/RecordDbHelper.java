package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class RecordDbHelper extends SQLiteOpenHelper {

    private static RecordDbHelper instance;

    public static synchronized RecordDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecordDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private RecordDbHelper(Context context) {
        super(context, "app_record.db", null, 1);
    }

    // IsSystem stays 0 unless AppWatcher finds the package to be a system app
    @Override public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE app_start_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " PackageName TEXT NOT NULL, ComponentName TEXT NOT NULL DEFAULT '',"
                + " UpdateTime INTEGER NOT NULL, IsSystem INTEGER NOT NULL DEFAULT 0,"
                + " UNIQUE (PackageName, ComponentName))");
    }

    @Override public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS app_start_record");
        onCreate(db);
    }

}
