package com.calvatix.app.sort;

import static org.junit.Assert.assertArrayEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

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

   private void recordDaysAgo(String pkg, int days, int system) {
      ContentValues values = new ContentValues();
      values.put("PackageName", pkg);
      values.put("UpdateTime", System.currentTimeMillis() - days * 86400000L);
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

      SortOptions.Builder builder = new SortOptions.Builder();
      builder.order = SortOptions.SortOrder.ASC;
      assertArrayEquals(new ISortable[]{c, b, e, a, d}, manager.sortBy(items, new SortOptions(builder, (byte) 0)));
   }

   @Test
   public void optionsFilterMatchAndRemove() throws Exception {
      ISortable x = item("x", null), old = item("old", null), recent = item("recent", null), sys = item("sys", null);
      recordDaysAgo("old", 8, 0);
      recordDaysAgo("recent", 6, 0);
      recordDaysAgo("sys", 1, 1);
      ISortable[] items = {x, old, recent, sys};
      assertArrayEquals(new ISortable[]{recent, x, old, sys}, manager.sortBy(items));
      SortOptions.Builder builder = new SortOptions.Builder();
      builder.includeSystem = true;
      assertArrayEquals(new ISortable[]{sys, recent, x, old}, manager.sortBy(items, new SortOptions(builder, (byte) 0)));

      // one record for the package, however many components it started
      ISortable p1 = item("p", null), p2 = item("p", ""), q = item("q", null);
      start(item("p", "P1"), item("p", "P2"));
      builder = new SortOptions.Builder();
      builder.matchMode = SortOptions.MatchMode.PACKAGE;
      assertArrayEquals(new ISortable[]{p1, q, p2}, manager.sortBy(new ISortable[]{q, p1, p2}, new SortOptions(builder, (byte) 0)));

      builder.removeMissing = true;
      manager.sortBy(new ISortable[]{q}, new SortOptions(builder, (byte) 0));
      assertArrayEquals(new ISortable[]{q, p1}, manager.sortBy(new ISortable[]{q, p1}, new SortOptions(builder, (byte) 0)));
   }
}
