/*
 * Writes ConfigData and CompositeData into a Parcel and reads them back through their CREATORs,
 * expecting equal objects, including a CompositeData whose nested object and arrays are null. A
 * hand-built SafeParcel header then shows that ConfigData's reader takes the field ids it knows
 * and skips an id it does not know.
 */
package app.parcel;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCreatorsTest {

    @Test
    public void writtenDataReadsBackEqualAndUnknownFieldsAreSkipped() {
        ConfigData config = new ConfigData(7, true, false, -3, 42);
        assertEquals(config, roundTrip(config, ConfigData.CREATOR));

        CompositeData composite = new CompositeData(config, false, true, new int[]{1, 2}, 9, new int[]{5});
        assertEquals(composite, roundTrip(composite, CompositeData.CREATOR));
        CompositeData empty = new CompositeData(null, true, false, null, 0, null);
        assertEquals(empty, roundTrip(empty, CompositeData.CREATOR));

        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 4, 11);
        SafeParcelWriter.writeString(parcel, 99, "from a newer writer", false);
        SafeParcelWriter.writeBoolean(parcel, 3, true);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        // Field 3 (true) lands in the third constructor argument and field 4 (11) in the fourth,
        // and unwritten fields keep 0 and false; field 99 is skipped without disturbing field 3,
        // which was written after it.
        assertEquals(new ConfigData(0, false, true, 11, 0), ConfigData.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound before the
        // creator can read from the start.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }
}
