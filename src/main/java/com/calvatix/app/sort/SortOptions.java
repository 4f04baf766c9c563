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

   SortOptions(SortOptions.Builder builder, byte unused) {
      this(builder);
   }

   public static enum SortOrder {
      ASC,
      DESC;
   }

   public static enum MatchMode {
      PACKAGE,
      PACKAGE_COMPONENT;
   }

   public static final class Builder {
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
         this.limit = -1;
         this.endTime = 0L;
         this.startTime = 0L;
         this.matchMode = MatchMode.PACKAGE_COMPONENT;
         this.order = SortOrder.DESC;
         this.removeMissing = false;
         this.includeSystem = false;
      }
   }
}
