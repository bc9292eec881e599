package com.brimelio.homeinsurance.interfaces.insurance;

import java.io.File;

/**
 * Result of downloading a PDF attachment into a local file.
 */
public interface PdfDataListener {
    void onFileReady(File file);

    void onFail();
}
