// Stands in for Fotoapparat's Logger: where the camera writes what it does.
package io.fotoapparat.log;

public interface Logger {
    void log(String message);
}
