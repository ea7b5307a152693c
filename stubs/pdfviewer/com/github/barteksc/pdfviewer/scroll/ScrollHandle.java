/* Stand-in for android-pdf-viewer's ScrollHandle (see PDFView): the type PDFView.Configurator.scrollHandle takes. */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
