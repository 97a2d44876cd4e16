/*
 * Decodes a ConfigData from a Parcel in the SafeParcel layout. It has five numbered fields: ids 1,
 * 4 and 5 are ints, and ids 2 and 3 are booleans. Fields are read in whatever order they appear
 * until the object's recorded end. Missing fields default to 0 or false, unknown ids are skipped,
 * and ensureAtEnd rejects a read that stops anywhere but that end.
 */
package app.parcel;

import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt;
import static com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConfigCreator implements Parcelable.Creator<ConfigData> {
  @Override
  public final ConfigData createFromParcel(Parcel parcel) {
    int end = validateObjectHeader(parcel);
    int isAppForeground = 0;
    boolean isBlocked = false;
    boolean isBlur = false;
    int primary = 0;
    int secondary = 0;
    while (parcel.dataPosition() < end) {
      int header = readHeader(parcel);

      switch (getFieldId(header)) {
        case 1:
          // Field 1 is stored as an int, and the constructor receives it as an int.
          isAppForeground = readInt(parcel, header);
          break;
        case 2:
          isBlocked = readBoolean(parcel, header);
          break;
        case 3:
          isBlur = readBoolean(parcel, header);
          break;
        case 4:
          primary = readInt(parcel, header);
          break;
        case 5:
          secondary = readInt(parcel, header);
          break;
        default:
          skipUnknownField(parcel, header);
          break;
      }
    }
    ensureAtEnd(parcel, end);
    // The constructor arguments follow field ids 1 to 5 in order.
    return new ConfigData(isAppForeground, isBlocked, isBlur, primary, secondary);
  }

  @Override
  public final ConfigData[] newArray(int size) {
    return new ConfigData[size];
  }
}
