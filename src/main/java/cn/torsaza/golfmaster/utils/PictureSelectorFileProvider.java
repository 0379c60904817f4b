/*
 * Adds no behaviour to FileProvider; as its own class, it can be declared as a separate provider.
 */
package cn.torsaza.golfmaster.utils;

import android.support.v4.content.FileProvider;

public class PictureSelectorFileProvider extends FileProvider {
}
