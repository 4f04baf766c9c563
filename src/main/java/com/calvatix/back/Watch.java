package com.calvatix.back;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Watch extends IInterface
{
  public abstract String getID()
    throws RemoteException;

  public abstract void stopRecord()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements Watch
  {
    private static final String DESCRIPTOR = "com.calvatix.back.Watch";
    static final int TRANSACTION_getID = 1;
    static final int TRANSACTION_stopRecord = 2;

    public Stub()
    {
      attachInterface(this, "com.calvatix.back.Watch");
    }

    public static Watch asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.calvatix.back.Watch");
      if (localInterface != null && localInterface instanceof Watch)
        return (Watch)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      case 1598968902:
        reply.writeString("com.calvatix.back.Watch");
        return true;
      case 1:
        data.enforceInterface("com.calvatix.back.Watch");
        String str = getID();
        reply.writeNoException();
        reply.writeString(str);
        return true;
      case 2:
      }
      data.enforceInterface("com.calvatix.back.Watch");
      stopRecord();
      reply.writeNoException();
      return true;
    }

    static class Proxy
      implements Watch
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getID()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.calvatix.back.Watch");
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          String str = reply.readString();
          return str;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.calvatix.back.Watch";
      }

      public void stopRecord()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.calvatix.back.Watch");
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
