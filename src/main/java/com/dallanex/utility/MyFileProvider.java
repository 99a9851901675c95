/*
 * Subclasses androidx FileProvider and adds or overrides nothing, so it behaves exactly like
 * FileProvider.
 */
package com.dallanex.utility;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {

}
