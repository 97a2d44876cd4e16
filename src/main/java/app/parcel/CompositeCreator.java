/*
 * Rebuilds a CompositeData from a Parcel in the SafeParcel layout. validateObjectHeader reads the
 * object header and returns the position where the object ends. The loop then reads one field
 * header at a time and dispatches on its field id until it reaches that end. Field 1 is a nested
 * ConfigData decoded through ConfigData.CREATOR, fields 2 and 3 are booleans, fields 4 and 6 are
 * int arrays, and field 5 is an int.
 */
package app.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createIntArray;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CompositeCreator implements Parcelable.Creator<CompositeData> {
  @Override
  public final CompositeData createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    ConfigData configData = null;
    // Fields missing from the parcel keep these defaults: null, false or 0.
    boolean firstFlag = false;
    int value = 0;
    boolean secondFlag = false;
    int[] firstArray = null;
    int[] secondArray = null;
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);

      switch (getFieldId(header)) {
        case 1:
          configData =
              SafeParcelReader.<ConfigData>createParcelable(parcel, header, ConfigData.CREATOR);
          break;
        case 2:
          firstFlag = readBoolean(parcel, header);
          break;
        case 3:
          secondFlag = readBoolean(parcel, header);
          break;
        case 4:
          firstArray = createIntArray(parcel, header);
          break;
        case 5:
          value = readInt(parcel, header);
          break;
        case 6:
          secondArray = createIntArray(parcel, header);
          break;
        default:
          // Unknown ids are skipped by their stated size, so a parcel carrying extra fields still
          // decodes.
          skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws a parse error if reading stopped anywhere other than the recorded end, for example
    // after a field that ran past it.
    ensureAtEnd(parcel, end);
    // The arguments follow field ids 1 to 6 in order, which differs from the order the locals are
    // declared in.
    return new CompositeData(configData, firstFlag, secondFlag, firstArray, value, secondArray);
  }

  @Override
  public final CompositeData[] newArray(int size) {
    return new CompositeData[size];
  }
}
