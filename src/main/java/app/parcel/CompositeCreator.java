package app.parcel;

import static app.parcel.reader.ParcelReader.beginHeader;
import static app.parcel.reader.ParcelReader.finishHeader;
import static app.parcel.reader.ParcelReader.getFieldId;
import static app.parcel.reader.ParcelReader.readBoolean;
import static app.parcel.reader.ParcelReader.readFieldHeader;
import static app.parcel.reader.ParcelReader.readInt;
import static app.parcel.reader.ParcelReader.readIntArray;
import static app.parcel.reader.ParcelReader.skipUnknownField;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.reader.ParcelReader;

/**
 * Reads the parcel written for CompositeData, including a nested ConfigData.
 */
public final class CompositeCreator implements Parcelable.Creator<CompositeData> {
  @Override
  public final CompositeData createFromParcel(Parcel parcel) {
    int i = beginHeader(parcel);
    ConfigData configData = null;
    boolean firstFlag = false;
    int j = 0;
    boolean secondFlag = false;
    // The config and both arrays stay null when their fields are absent.
    int[] firstArray = null;
    int[] secondArray = null;
    while (parcel.dataPosition() < i) {
      int m = readFieldHeader(parcel);

      switch (getFieldId(m)) {
        case 1:
          // The nested config is read through its own creator, so its field ids are separate from
          // these.
          configData =
              ParcelReader.<ConfigData>readParcelable(parcel, m, ConfigData.CREATOR);
          break;
        case 2:
          firstFlag = readBoolean(parcel, m);
          break;
        case 3:
          secondFlag = readBoolean(parcel, m);
          break;
        case 4:
          firstArray = readIntArray(parcel, m);
          break;
        case 5:
          j = readInt(parcel, m);
          break;
        case 6:
          secondArray = readIntArray(parcel, m);
          break;
        default:
          // Unknown ids are skipped, so extra fields from a writer do not break reading.
          skipUnknownField(parcel, m);
          break;
      }
    }
    finishHeader(parcel, i);
    // Constructor order differs from id order: the int with id 5 goes between the two arrays.
    CompositeData compositeData =
        new CompositeData(configData, firstFlag, secondFlag, firstArray, j, secondArray);
    return compositeData;
  }

  @Override
  public final CompositeData[] newArray(int size) {
    return new CompositeData[size];
  }
}
