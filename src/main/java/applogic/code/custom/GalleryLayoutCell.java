/*
 * RelativeLayout grid cell that always measures as a square by reusing its width spec for the
 * height.
 */
package applogic.code.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GalleryLayoutCell extends RelativeLayout {
    public GalleryLayoutCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Square cell: the height is measured from the width
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are equal: a width of EXACTLY 300 px gives a 300 by 300 cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
