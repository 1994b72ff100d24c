/*
 * Records whether a process was in the foreground and when, and lets Android pass that record
 * through a Parcel. writeToParcel writes the fields in a fixed order, the Parcel constructor reads
 * them back in that same order, and CREATOR builds instances from a parcel.
 */
package com.bytedance.timonbase.scene.lifecycle

import android.os.Parcel
import android.os.Parcelable

internal data class ForegroundState(val pid: Int, val foreground: Boolean, val time: Long): Parcelable {
    /**
     * Must read int, byte, long in exactly the order writeToParcel writes them, or the fields get
     * swapped or corrupted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(pid)
        // The Boolean travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        parcel.writeByte(if (foreground) 1 else 0)
        parcel.writeLong(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForegroundState> {
        override fun createFromParcel(parcel: Parcel): ForegroundState {
            return ForegroundState(parcel)
        }

        /**
         * Slots start null until filled.
         */
        override fun newArray(size: Int): Array<ForegroundState?> {
            return arrayOfNulls(size)
        }
    }
}
