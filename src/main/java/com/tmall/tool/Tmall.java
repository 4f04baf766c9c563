package com.tmall.tool;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Tmall extends IInterface
{
  public abstract void onresume()
    throws RemoteException;

  public abstract int getInstallStatus()
    throws RemoteException;

  public abstract float getInstallProgress()
    throws RemoteException;

  public abstract void beginInstallCommonApps()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements Tmall
  {
    private static final String DESCRIPTOR = "com.tmall.tool.Tmall";
    static final int TRANSACTION_onresume = 1;
    static final int TRANSACTION_getInstallStatus = 2;
    static final int TRANSACTION_getInstallProgress = 3;
    static final int TRANSACTION_beginInstallCommonApps = 4;

    public Stub()
    {
      attachInterface(this, DESCRIPTOR);
    }

    public static Tmall asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (localInterface != null && localInterface instanceof Tmall)
        return (Tmall)localInterface;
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
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_onresume:
        data.enforceInterface(DESCRIPTOR);
        onresume();
        reply.writeNoException();
        return true;
      case TRANSACTION_getInstallStatus:
        data.enforceInterface(DESCRIPTOR);
        int status = getInstallStatus();
        reply.writeNoException();
        reply.writeInt(status);
        return true;
      case TRANSACTION_getInstallProgress:
        data.enforceInterface(DESCRIPTOR);
        float progress = getInstallProgress();
        reply.writeNoException();
        reply.writeFloat(progress);
        return true;
      case TRANSACTION_beginInstallCommonApps:
        data.enforceInterface(DESCRIPTOR);
        beginInstallCommonApps();
        reply.writeNoException();
        return true;
      default:
        return super.onTransact(code, data, reply, flags);
      }
    }

    static class Proxy
      implements Tmall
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

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public void onresume()
        throws RemoteException
      {
        call(TRANSACTION_onresume).recycle();
      }

      public int getInstallStatus()
        throws RemoteException
      {
        Parcel reply = call(TRANSACTION_getInstallStatus);
        try
        {
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
        }
      }

      public float getInstallProgress()
        throws RemoteException
      {
        Parcel reply = call(TRANSACTION_getInstallProgress);
        try
        {
          return reply.readFloat();
        }
        finally
        {
          reply.recycle();
        }
      }

      public void beginInstallCommonApps()
        throws RemoteException
      {
        call(TRANSACTION_beginInstallCommonApps).recycle();
      }

      // sends one call and hands back the reply, past its exception header
      private Parcel call(int code)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(code, data, reply, 0);
          reply.readException();
          return reply;
        }
        catch (RemoteException | RuntimeException e)
        {
          reply.recycle();
          throw e;
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
