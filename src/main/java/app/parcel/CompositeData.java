/*
 * Parcelable value holding a nested ConfigData, two flags, two int arrays and an int, written in
 * the SafeParcel layout. A length header surrounds fields tagged by id, and CREATOR (a
 * CompositeCreator) reads them back into a new instance. equals and hashCode compare by content,
 * with the arrays compared element by element, so two instances read from the same parcel data are
 * equal.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Arrays;
import java.util.Objects;

/**
 * Written with the field ids CompositeCreator reads: 1 configData, 2 firstFlag, 3 secondFlag,
 * 4 firstArray, 5 value, 6 secondArray. A null config or array is left out of the parcel and reads
 * back as null.
 */
public final class CompositeData implements Parcelable {

    public static final Parcelable.Creator<CompositeData> CREATOR = new CompositeCreator();

    private final ConfigData configData;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final int[] firstArray;
    private final int value;
    private final int[] secondArray;

    public CompositeData(ConfigData configData, boolean firstFlag, boolean secondFlag, int[] firstArray,
                         int value, int[] secondArray) {
        this.configData = configData;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstArray = firstArray;
        this.value = value;
        this.secondArray = secondArray;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns where the header sits, so finishObjectHeader can write the
        // object's length there once the fields are in, and every field write must stay between
        // the two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, configData, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 2, firstFlag);
        SafeParcelWriter.writeBoolean(parcel, 3, secondFlag);
        SafeParcelWriter.writeIntArray(parcel, 4, firstArray, false);
        SafeParcelWriter.writeInt(parcel, 5, value);
        SafeParcelWriter.writeIntArray(parcel, 6, secondArray, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CompositeData)) {
            return false;
        }
        CompositeData other = (CompositeData) o;
        // Arrays.equals counts two null arrays as equal and compares non-null ones by length and
        // elements, so {1,2} equals another {1,2}, while Objects.equals gives configData the same
        // null-safe check.
        return Objects.equals(configData, other.configData)
                && firstFlag == other.firstFlag
                && secondFlag == other.secondFlag
                && Arrays.equals(firstArray, other.firstArray)
                && value == other.value
                && Arrays.equals(secondArray, other.secondArray);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike. A null configData or array
        // contributes 0; e.g. null configData, both flags true, null arrays and value 5 give 0, 1,
        // 32, 992, 30757, 953467.
        int result = Objects.hashCode(configData);
        result = 31 * result + (firstFlag ? 1 : 0);
        result = 31 * result + (secondFlag ? 1 : 0);
        result = 31 * result + Arrays.hashCode(firstArray);
        result = 31 * result + value;
        result = 31 * result + Arrays.hashCode(secondArray);
        return result;
    }
}
