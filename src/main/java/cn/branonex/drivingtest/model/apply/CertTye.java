/*
 * Describes a certificate type by a numeric code and a name, can be parceled between components,
 * and defines identity by the code alone.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CertTye implements Parcelable{

    @Expose
    @SerializedName("cert_type")
    int cerType;

    @Expose
    @SerializedName("cert_name")
    String certName;

    public int getCerType() {
        return cerType;
    }

    public void setCerType(int cerType) {
        this.cerType = cerType;
    }

    public String getCertName() {
        return certName;
    }

    public void setCertName(String certName) {
        this.certName = certName;
    }

    /**
     * Equality compares only cerType, so two objects with the same code but different names are
     * equal. hashCode returns the code itself to stay consistent with this, so code 3 hashes to 3.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CertTye)) return false;

        CertTye certTye = (CertTye) o;

        return cerType == certTye.cerType;

    }

    @Override
    public int hashCode() {
        return cerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written before the string, and the Parcel constructor reads them back in that
        // same order.
        dest.writeInt(this.cerType);
        dest.writeString(this.certName);
    }

    public CertTye() {
    }

    protected CertTye(Parcel in) {
        this.cerType = in.readInt();
        this.certName = in.readString();
    }

    public static final Parcelable.Creator<CertTye> CREATOR = new Parcelable.Creator<CertTye>() {
        public CertTye createFromParcel(Parcel source) {
            return new CertTye(source);
        }

        public CertTye[] newArray(int size) {
            return new CertTye[size];
        }
    };
}
