// Stand-in for the image picker library (not served by any registry here): it opens the device
// camera for the given request code; compressing and cropping are left to the camera app.
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {

    public static final Companion Companion = new Companion();

    public static class Companion {
        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            return this;
        }

        /**
         * maxSizeKb is ignored here; the library caps the image at it.
         */
        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder cropSquare() {
            return this;
        }

        public void start(int requestCode) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
        }
    }
}
