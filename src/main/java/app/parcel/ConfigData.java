/*
 * Parcelable value of three ints and two flags, written in the SafeParcel layout with a length
 * header around id-tagged fields so ConfigCreator, its CREATOR, can read them back by id.
 * CompositeData writes it as its field 1 and relies on its equals and hashCode, which compare all
 * five fields.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Written with the field ids ConfigCreator reads: 1 isAppForeground, 2 isBlocked, 3 isBlur,
 * 4 primary, 5 secondary.
 */
public final class ConfigData implements Parcelable {

    public static final Parcelable.Creator<ConfigData> CREATOR = new ConfigCreator();

    private final int isAppForeground;
    private final boolean isBlocked;
    private final boolean isBlur;
    private final int primary;
    private final int secondary;

    public ConfigData(int isAppForeground, boolean isBlocked, boolean isBlur, int primary, int secondary) {
        this.isAppForeground = isAppForeground;
        this.isBlocked = isBlocked;
        this.isBlur = isBlur;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned start position lets finishObjectHeader write the total length once the five
        // fields are written, telling the reader where the object ends, so every write must stay
        // between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, isAppForeground);
        SafeParcelWriter.writeBoolean(parcel, 2, isBlocked);
        SafeParcelWriter.writeBoolean(parcel, 3, isBlur);
        SafeParcelWriter.writeInt(parcel, 4, primary);
        SafeParcelWriter.writeInt(parcel, 5, secondary);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigData)) {
            return false;
        }
        ConfigData other = (ConfigData) o;
        return isAppForeground == other.isAppForeground
                && isBlocked == other.isBlocked
                && isBlur == other.isBlur
                && primary == other.primary
                && secondary == other.secondary;
    }

    @Override
    public int hashCode() {
        // Starts from the first int and folds in each later field as 31 * result plus the field,
        // wrapping silently on int overflow; e.g. isAppForeground 1, isBlocked true, isBlur false,
        // primary 2 and secondary 3 give 1, 32, 992, 30754, 953377.
        int result = isAppForeground;
        result = 31 * result + (isBlocked ? 1 : 0);
        result = 31 * result + (isBlur ? 1 : 0);
        result = 31 * result + primary;
        result = 31 * result + secondary;
        return result;
    }
}
