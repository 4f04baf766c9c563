/*
 * Defines a two-method Binder interface, getID and stopRecord, with the usual Stub and Proxy pair.
 * The Proxy writes each call into a Parcel tagged with the interface descriptor and sends it with
 * the method's transaction code. The Stub's onTransact checks the descriptor, calls the local
 * implementation and writes the reply. asInterface returns the local object when the binder is in
 * the same process and a Proxy otherwise.
 */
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
    /**
     * The Proxy sends and the Stub dispatches on these same codes, so both sides must agree on
     * them.
     */
    static final int TRANSACTION_getID = 1;
    static final int TRANSACTION_stopRecord = 2;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface hand this object straight to callers
      // in the same process.
      attachInterface(this, DESCRIPTOR);
    }

    public static Watch asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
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
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        return true;
      case TRANSACTION_getID:
        // enforceInterface throws SecurityException when the caller's token does not match
        // DESCRIPTOR.
        data.enforceInterface(DESCRIPTOR);
        String id = getID();
        reply.writeNoException();
        reply.writeString(id);
        return true;
      // This case falls out of the switch into the shared code below, which checks the token, runs
      // stopRecord and writes an empty reply.
      case TRANSACTION_stopRecord:
      }
      data.enforceInterface(DESCRIPTOR);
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
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_getID, data, reply, 0);
          // readException rethrows any exception the remote side wrote before the result is read.
          reply.readException();
          return reply.readString();
        }
        finally
        {
          // Both parcels are recycled in finally, so they return to the pool even when transact
          // throws.
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }

      public void stopRecord()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_stopRecord, data, reply, 0);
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
