/*
 * Carries a plain message, returned by getLocalizedMessage, for failures in setting up or using
 * the library.
 */
package cyrator.core;

public class ManagerException extends Exception {

    private String message;

    public ManagerException(String message) {
        this.message = message;
    }

    @Override
    public String getLocalizedMessage() {
        return this.message;
    }
}
