/*
 * A plain FrameLayout whose setters for media content and image scale type accept values but do
 * nothing with them.
 */
package app.adoptions;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

@Deprecated
public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }


    public void setMediaContent(MediaContent content) {
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
