/*
 * Empty subclass; all file-sharing behaviour comes from the androidx FileProvider.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import androidx.core.content.FileProvider;

public class Provider_File_Generic extends FileProvider {

}
