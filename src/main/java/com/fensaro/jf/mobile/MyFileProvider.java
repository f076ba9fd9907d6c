/*
 * Inherits all FileProvider behaviour unchanged, adding only a separate class name.
 */
package com.fensaro.jf.mobile;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
