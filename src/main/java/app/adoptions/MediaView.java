package app.adoptions;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.MediaInfo;

/**
 * Placeholder view; both setters ignore their arguments.
 */
@Deprecated
public final class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }


    public void setMediaContent(MediaInfo content) {
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
