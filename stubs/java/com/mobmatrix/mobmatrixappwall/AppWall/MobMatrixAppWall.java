/*
 * Stand-in for the app-wall ad service, which can't be had here: it shows no ads. The strip that
 * it gives is an empty LinearLayout.
 */
package com.mobmatrix.mobmatrixappwall.AppWall;

import android.content.Context;
import android.widget.LinearLayout;

public class MobMatrixAppWall {

    /** Sets up the app wall for the screen; the stand-in has nothing to set up. */
    public void MobMatrixAppWall(Context context, String placement) {
    }

    public LinearLayout layout_recycle(Context context) {
        return new LinearLayout(context);
    }
}
