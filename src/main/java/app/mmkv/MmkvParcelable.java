/*
 * Writes the mmap id, duplicates of both ashmem descriptors and the crypt key into a Parcel.
 * CREATOR rebuilds an object from them on the receiving side, which then holds the received
 * descriptors as raw ints.
 */
package app.mmkv;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

/**
 * Passes an MMKV instance's mmap id, ashmem file descriptors and crypt key through a Parcel.
 */
public final class MmkvParcelable implements Parcelable {
    public int ashmemFd = -1;
    public int ashmemMetaFd = -1;
    public String cryptKey = null;
    public String mmapId;

    public MmkvParcelable(MMKV mmkv) {
        mmapId = mmkv.mmapID();
        ashmemFd = mmkv.ashmemFD();
        ashmemMetaFd = mmkv.ashmemMetaFD();
        cryptKey = mmkv.cryptKey();
    }

    /**
     * CREATOR uses this constructor with descriptors already detached from their
     * ParcelFileDescriptor wrappers, so the wrappers no longer close them.
     */
    private MmkvParcelable(String mmapID, int fd, int metaFd, String cryptKey) {
        mmapId = mmapID;
        ashmemFd = fd;
        ashmemMetaFd = metaFd;
        this.cryptKey = cryptKey;
    }


    @Override
    public int describeContents() {
        // Reporting CONTENTS_FILE_DESCRIPTOR marks the parcel as carrying file descriptors.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(mmapId);
            // fromFd duplicates each descriptor, so the MMKV instance's own descriptors stay open.
            // It throws IOException if duplication fails.
            ParcelFileDescriptor fdDup = ParcelFileDescriptor.fromFd(ashmemFd);
            ParcelFileDescriptor fdMetaDup = ParcelFileDescriptor.fromFd(ashmemMetaFd);

            // With this flag, ParcelFileDescriptor.writeToParcel closes each duplicate after
            // writing it.
            flags |= Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
            fdDup.writeToParcel(out, flags);
            fdMetaDup.writeToParcel(out, flags);
            // The key is always written, null included. The write order is id, data fd, meta
            // fd, key, and CREATOR must read in that same order.
            out.writeString(cryptKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<MmkvParcelable> CREATOR = new Parcelable.Creator<MmkvParcelable>() {
        public MmkvParcelable createFromParcel(Parcel in) {
            String mmapId = in.readString();
            ParcelFileDescriptor fd = ParcelFileDescriptor.CREATOR.createFromParcel(in);
            ParcelFileDescriptor fdMeta = ParcelFileDescriptor.CREATOR.createFromParcel(in);
            String key = in.readString();
            // If either descriptor failed to read, null is returned rather than a half-built
            // object.
            if (fd != null && fdMeta != null) {
                return new MmkvParcelable(mmapId, fd.detachFd(), fdMeta.detachFd(), key);
            }
            return null;
        }

        public MmkvParcelable[] newArray(int size) {
            return new MmkvParcelable[size];
        }
    };
}
