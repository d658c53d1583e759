/*
 * Callback that filesystem views hand a FileServicesException to for display.
 */
package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.FileServicesException;

public interface FilesystemExceptionHandler {
    public void displayException (FileServicesException fse);    
}
