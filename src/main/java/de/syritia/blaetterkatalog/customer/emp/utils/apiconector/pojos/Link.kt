/*
 * Carries an immutable url and title pair that can go through an Android Parcel. writeToParcel
 * writes the two strings, and Creator reads them back in the same order.
 */
package de.syritia.blaetterkatalog.customer.emp.utils.apiconector.pojos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("url")
    val url: String,
    @SerializedName("title")
    val title: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel, url first and then title.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(title)
    }

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is Link -> return false
        }

        if (url != other.url) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "Link(url=$url, title=$title)"
    }

    class Creator : Parcelable.Creator<Link> {
        override fun createFromParcel(parcel: Parcel): Link {
            // The !! throws NullPointerException if either string read back is null.
            return Link(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Link?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Link> = Creator()
    }
}
