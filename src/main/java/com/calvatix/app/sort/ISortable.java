package com.calvatix.app.sort;

public interface ISortable {
   String getPackageName();

   String getComponentName();
}
