package com.calvatix.app.sort;

import static org.junit.Assert.assertArrayEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RecordDbHelper;

@RunWith(RobolectricTestRunner.class)
public class AppSortManagerTest {
   private AppSortManager manager;
   private SQLiteDatabase db;

   @Before
   public void setUp() {
      manager = AppSortManager.newInstance(RuntimeEnvironment.getApplication());
      // the singletons keep one database for every test
      db = RecordDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
      db.delete("app_start_record", null, null);
   }

   public static ISortable item(final String pkg, final String cls) {
      return new ISortable() {
         public String getPackageName() { return pkg; }
         public String getComponentName() { return cls; }
      };
   }

   private void start(ISortable... items) throws InterruptedException {
      for (ISortable item : items) {
         manager.addRecord(item.getPackageName(), item.getComponentName());
         Thread.sleep(5);
      }
   }

   private void record(String pkg, long time, int system) {
      ContentValues values = new ContentValues();
      values.put("PackageName", pkg);
      values.put("UpdateTime", time);
      values.put("IsSystem", system);
      db.insert("app_start_record", null, values);
   }

   @Test
   public void startedItemsComeFirst() throws Exception {
      ISortable a = item("a", "A"), b = item("b", "B"), c = item("c", "C"), d = item("d", "D"), e = item("e", "E");
      ISortable[] items = {a, b, c, d, e};
      start(c, e, b);
      assertArrayEquals(new ISortable[]{b, e, c, a, d}, manager.sortBy(items));
      start(e);
      assertArrayEquals(new ISortable[]{e, b, c, a, d}, manager.sortBy(items));

      SortOptions ascending = new SortOptions.Builder().setOrder(SortOptions.SortOrder.ASC).build();
      assertArrayEquals(new ISortable[]{c, b, e, a, d}, manager.sortBy(items, ascending));
   }

   @Test
   public void optionsFilterMatchAndRemove() throws Exception {
      ISortable x = item("x", null), old = item("old", null), recent = item("recent", null), sys = item("sys", null);
      long now = System.currentTimeMillis();
      record("old", now - 8 * 86400000L, 0);
      record("recent", now - 6 * 86400000L, 0);
      record("sys", now - 86400000L, 1);
      ISortable[] items = {x, old, recent, sys};
      assertArrayEquals(new ISortable[]{recent, x, old, sys}, manager.sortBy(items));
      SortOptions.Builder builder = new SortOptions.Builder().setIncludeSystem(true);
      assertArrayEquals(new ISortable[]{sys, recent, x, old}, manager.sortBy(items, builder.build()));
      assertArrayEquals(new ISortable[]{sys, recent, old, x}, manager.sortBy(items, builder.setMaxDays(10).build()));

      // one record for the package, however many components it started
      ISortable p1 = item("p", null), p2 = item("p", ""), q = item("q", null);
      start(item("p", "P1"), item("p", "P2"));
      builder = new SortOptions.Builder().setMatchMode(SortOptions.MatchMode.PACKAGE);
      assertArrayEquals(new ISortable[]{p1, q, p2}, manager.sortBy(new ISortable[]{q, p1, p2}, builder.build()));

      manager.sortBy(new ISortable[]{q}, builder.setRemoveMissing(true).build());
      assertArrayEquals(new ISortable[]{q, p1}, manager.sortBy(new ISortable[]{q, p1}, builder.build()));
   }

   @Test
   public void defaultWindowStartsAtMidnightAfterMidday() {
      TimeZone zone = TimeZone.getDefault();
      // a zone where it is now 14:xx
      int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
      TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
      try {
         Calendar sixAm = Calendar.getInstance();
         sixAm.add(Calendar.DAY_OF_MONTH, -7);
         sixAm.set(Calendar.HOUR_OF_DAY, 6);
         record("six", sixAm.getTimeInMillis(), 0);
         ISortable x = item("x", null), six = item("six", null);
         assertArrayEquals(new ISortable[]{six, x}, manager.sortBy(new ISortable[]{x, six}));
      } finally {
         TimeZone.setDefault(zone);
      }
   }
}
