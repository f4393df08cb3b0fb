// Stands in for the obfuscated copy of Universal Image Loader's ImageLoadingListener (only declared as a field type).
package com.b.a.b.a;

public interface d_2 extends com.nostra13.universalimageloader.core.assist.ImageLoadingListener {
}
