/*
 * Holds immutable query and sort settings for AppSortManager.sortBy, built through the mutable
 * Builder, whose fields the private constructor copies one by one. The Builder starts with maxDays
 * 7, limit -1, zero start and end times, component-level matching, descending order, no removal of
 * missing records and no system apps. Every setter returns the builder so calls can be chained
 * before build.
 */
package com.calvatix.app.sort;

public final class SortOptions {
   public final int maxDays;
   public final int limit;
   public final long endTime;
   public final long startTime;
   public final MatchMode matchMode;
   public final SortOrder order;
   public final boolean removeMissing;
   public final boolean includeSystem;

   /**
    * Every field is copied, so changing the builder after build does not affect an existing
    * SortOptions.
    */
   private SortOptions(SortOptions.Builder builder) {
      this.maxDays = builder.maxDays;
      this.limit = builder.limit;
      this.endTime = builder.endTime;
      this.startTime = builder.startTime;
      this.matchMode = builder.matchMode;
      this.order = builder.order;
      this.removeMissing = builder.removeMissing;
      this.includeSystem = builder.includeSystem;
   }

   public static enum SortOrder {
      ASC,
      DESC;
   }

   /**
    * PACKAGE_COMPONENT makes sortBy pass true for component matching to the record query, and
    * PACKAGE passes false.
    */
   public static enum MatchMode {
      PACKAGE,
      PACKAGE_COMPONENT;
   }

   public static final class Builder {
      /**
       * Fields are package-private so AppSortManager can read and set startTime directly before
       * calling build.
       */
      boolean includeSystem;
      boolean removeMissing;
      SortOrder order;
      MatchMode matchMode;
      long startTime;
      long endTime;
      int limit;
      int maxDays;

      public Builder() {
         this.maxDays = 7;
         // A limit of -1 and zero times are passed as they are; only the one-argument sortBy
         // replaces a zero startTime with local midnight.
         this.limit = -1;
         this.endTime = 0L;
         this.startTime = 0L;
         this.matchMode = MatchMode.PACKAGE_COMPONENT;
         this.order = SortOrder.DESC;
         this.removeMissing = false;
         this.includeSystem = false;
      }

      public SortOptions.Builder setMaxDays(int maxDays) {
         this.maxDays = maxDays;
         return this;
      }

      public SortOptions.Builder setLimit(int limit) {
         this.limit = limit;
         return this;
      }

      public SortOptions.Builder setEndTime(long endTime) {
         this.endTime = endTime;
         return this;
      }

      public SortOptions.Builder setStartTime(long startTime) {
         this.startTime = startTime;
         return this;
      }

      public SortOptions.Builder setMatchMode(MatchMode matchMode) {
         this.matchMode = matchMode;
         return this;
      }

      public SortOptions.Builder setOrder(SortOrder order) {
         this.order = order;
         return this;
      }

      public SortOptions.Builder setRemoveMissing(boolean removeMissing) {
         this.removeMissing = removeMissing;
         return this;
      }

      public SortOptions.Builder setIncludeSystem(boolean includeSystem) {
         this.includeSystem = includeSystem;
         return this;
      }

      public SortOptions build() {
         return new SortOptions(this);
      }
   }
}
