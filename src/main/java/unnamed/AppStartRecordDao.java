package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class AppStartRecordDao {

    private static final long DAY = 24L * 60 * 60 * 1000;

    public final SQLiteDatabase db;

    public AppStartRecordDao(SQLiteDatabase db) {
        this.db = db;
    }

    // maxDays counts back from startTime (from now when 0); a time of 0 is no bound, a limit of -1 none
    public List<ComponentRecord> queryRecords(int maxDays, int limit, long endTime, long startTime,
            boolean matchComponent, boolean asc, boolean includeSystem) {
        List<String> args = new ArrayList<String>();
        String where = includeSystem ? "1" : "IsSystem=0";
        long from = maxDays > 0 ? (startTime > 0 ? startTime : System.currentTimeMillis()) - maxDays * DAY : startTime;
        if (from > 0) {
            where += " AND UpdateTime>=?";
            args.add(String.valueOf(from));
        }
        if (endTime > 0) {
            where += " AND UpdateTime<=?";
            args.add(String.valueOf(endTime));
        }
        String sql = matchComponent
                ? "SELECT PackageName, ComponentName, UpdateTime AS t FROM app_start_record WHERE " + where
                : "SELECT PackageName, NULL, MAX(UpdateTime) AS t FROM app_start_record WHERE " + where + " GROUP BY PackageName";
        args.add(String.valueOf(limit));
        Cursor cursor = db.rawQuery(sql + " ORDER BY t " + (asc ? "ASC" : "DESC") + " LIMIT ?", args.toArray(new String[0]));
        List<ComponentRecord> records = new ArrayList<ComponentRecord>();
        try {
            while (cursor.moveToNext()) {
                records.add(new ComponentRecord(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

}
