/* Replacement for an interface of Universal Image Loader that its served release (1.9.5) lacks:
   a hook that turns a cached image file into the file to decode. */
package com.nostra13.universalimageloader.core.decode;

import java.io.File;

public interface FileImageDecoder {
    File fileImageDecode(File file);
}
