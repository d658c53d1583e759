/*
 * Reports each filesystem exception by printing its string form to standard error.
 */
package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.FileServicesException;

public class DefaultExceptionHandler implements FilesystemExceptionHandler {
    public void displayException (FileServicesException fse){
        System.err.println(fse);
    }
}
