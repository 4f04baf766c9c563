/*
 * Records app launches in the app_start_record table and reorders a caller's array of sortable
 * items so that recorded items come first, in the order the record query returns them. newInstance
 * builds one shared instance over a writable database from RecordDbHelper. addRecord writes rows
 * and sortBy reads them back through AppStartRecordDao. The one-argument sortBy fills in default
 * options with a start time of local midnight before delegating, and sorting works in place on the
 * given array.
 */
package com.calvatix.app.sort;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.List;

import unnamed.AppStartRecordDao;
import unnamed.ComponentRecord;
import unnamed.RecordDbHelper;

public class AppSortManager {
   private static volatile AppSortManager instance;
   private AppStartRecordDao mRecordDao;

   /**
    * Double-checked locking on the volatile field creates the instance once; later calls return it
    * and ignore their context.
    */
   public static AppSortManager newInstance(Context context) {
      if (instance == null)
         synchronized (AppSortManager.class) {
            if (instance == null)
               instance = new AppSortManager(context);
         }

      return instance;
   }

   private AppSortManager(Context context) {
      RecordDbHelper helper = RecordDbHelper.getInstance(context);
      SQLiteDatabase db = helper.getWritableDatabase();
      this.mRecordDao = new AppStartRecordDao(db);
   }

   /**
    * Returns false without writing when packageName is null or empty. A null componentName is
    * stored as an empty string, which sameText treats as equal to a null component. UpdateTime is
    * the current wall-clock time in milliseconds.
    */
   public boolean addRecord(String packageName, String componentName) {
      boolean added = false;
      if (packageName != null && packageName.length() > 0) {
         ContentValues values = new ContentValues();
         values.put("PackageName", packageName);
         values.put("ComponentName", componentName == null ? "" : componentName);
         values.put("UpdateTime", System.currentTimeMillis());
         // an existing record for the same key is replaced
         if (this.mRecordDao.db.insertWithOnConflict("app_start_record", "ComponentName", values, SQLiteDatabase.CONFLICT_REPLACE) != -1L) {
            // insertWithOnConflict returns -1 on failure, so any other row id counts as added.
            added = true;
         }
      }
      return added;
   }

   public ISortable[] sortBy(ISortable[] items) {
      SortOptions.Builder builder = new SortOptions.Builder();
      // A fresh Builder always has startTime 0, so this branch always runs; a call at 14:30 gives
      // 00:00:00.000 of the same local day.
      if (builder.startTime == 0L) {
         Calendar cal = Calendar.getInstance();
         cal.set(Calendar.HOUR_OF_DAY, 0);
         cal.set(Calendar.SECOND, 0);
         cal.set(Calendar.MINUTE, 0);
         cal.set(Calendar.MILLISECOND, 0);
         builder.startTime = cal.getTimeInMillis();
      }

      return this.sortBy(items, builder.build());
   }

   /**
    * Matched items move to the front in record order, and items with no record keep their relative
    * order after them.
    */
   public ISortable[] sortBy(ISortable[] items, SortOptions options) {
      boolean matchComponent = options.matchMode == SortOptions.MatchMode.PACKAGE_COMPONENT;
      List<ComponentRecord> records = this.mRecordDao.queryRecords(options.maxDays, options.limit, options.endTime, options.startTime, matchComponent, options.order == SortOptions.SortOrder.ASC, options.includeSystem);
      // i is the next position to fill with a recorded item
      int i = 0;

      for (int index = 0; index < records.size(); ++index) {
         ComponentRecord record = records.get(index);

         // Only items from i onward are searched, so each item is placed at most once and earlier
         // placements stay put.
         int found = -1;
         for (int k = i; k < items.length; ++k) {
            ISortable item = items[k];
            if (this.sameText(record.packageName, item.getPackageName()) && this.sameText(record.componentName, item.getComponentName())) {
               found = k;
               break;
            }
         }

         if (found >= 0) {
            ISortable item = items[found];
            // Shifts items[i..found-1] right by one and puts the match at i; with [A,B,C], i 0 and
            // found 2, the array becomes [C,A,B].
            System.arraycopy(items, i, items, i + 1, found - i);
            items[i] = item;
            i++;
         } else {
            // A record with no matching unplaced item deletes every row for its package, not just
            // this component.
            if (options.removeMissing) {
               String packageName = records.get(index).packageName;
               if (packageName != null && packageName.length() > 0) {
                  this.mRecordDao.db.delete("app_start_record", "PackageName=?", new String[]{packageName});
               }
            }
         }
      }

      return items;
   }

   /**
    * Null and empty count as equal, so a stored empty component matches an item whose component is
    * null.
    */
   private boolean sameText(String a, String b) {
      return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
   }
}
