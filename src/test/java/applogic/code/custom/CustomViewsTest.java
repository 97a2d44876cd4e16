/*
 * Exercises FancyAlertHelper's builder on a plain Activity. A fully configured alert must show
 * each value in its view, parse the HTML in the message, hide the unused neutral button and call
 * the positive listener with the dialog. An alert given only a negative text must hide every
 * optional part and not be cancelable. A second test checks that the gallery grid cell measures as
 * a square.
 */
package applogic.code.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.unseenmessenger.deletedmessages.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fancyAlertShowsWhatWasSetAndButtonsCallTheirListeners() {
        List<Dialog> clicked = new ArrayList<>();
        new FancyAlertHelper.FancyAlertBuilder(activity)
                .setTitle("Delete?").setSubTitle("All of them").setSubTitleColor(R.color.colorPrimaryDark)
                .setMessage("<b>Really</b> sure")
                .setIcon(new ColorDrawable())
                .setPositiveText("Yes").setPositiveListener((view, dialog) -> clicked.add(dialog))
                .setNegativeText("Later").setCancelable(true).show();
        // getLatestDialog returns the dialog shown last, so each show() must come right before its
        // lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        TextView subTitle = dialog.findViewById(R.id.sub_title);
        assertEquals("All of them", subTitle.getText().toString());
        // setSubTitleColor takes a color resource id, which is resolved here to the actual color
        // before comparing.
        assertEquals(activity.getColor(R.color.colorPrimaryDark), subTitle.getCurrentTextColor());
        // The message is given as HTML, so the bold tags are parsed away and only the plain text
        // remains.
        assertEquals("Really sure", ((TextView) dialog.findViewById(R.id.body)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.neutral).getVisibility());
        assertTrue(shadowOf(dialog).isCancelable());

        // The negative button has no listener here and the dialog keeps showing; the positive
        // button, whose id is R.id.position, adds the dialog to the list once and the dialog is
        // dismissed.
        dialog.findViewById(R.id.negative).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.position).performClick();
        assertEquals(List.of(dialog), clicked);
        assertFalse(dialog.isShowing());

        new FancyAlertHelper.FancyAlertBuilder(activity).setNegativeText("Close").show();
        Dialog bare = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.title, R.id.sub_title, R.id.body, R.id.image, R.id.position}) {
            assertEquals(View.GONE, bare.findViewById(id).getVisibility());
        }
        // Without setCancelable(true), the builder leaves the dialog not cancelable.
        assertFalse(shadowOf(bare).isCancelable());
    }

    @Test
    public void galleryCellIsAsTallAsItIsWide() {
        View cell = LayoutInflater.from(activity).inflate(R.layout.item_gallery_grid, null);
        // Width is fixed at 120 px and height is left unspecified, so a square cell must report a
        // height of 120 as well.
        cell.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(120, cell.getMeasuredHeight());
    }
}
