/* Stand-in for android-pdf-viewer's OnLoadCompleteListener (see PDFView): called once the document is read. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
