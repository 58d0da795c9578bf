/* Stand-in for com.github.barteksc.pdfviewer.PDFView: the served viewer renders through pdfium's
   Android-only native libraries, which cannot load here, and a renderer is not rebuilt. It opens the
   file with PDFBox to learn its pages, shows the current page number and reports page changes. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentPage;
    private int pageCount;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() { return currentPage; }

    public int getPageCount() { return pageCount; }

    public void jumpTo(int page) {
        if (pageCount == 0) return;
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(currentPage, pageCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            // Unlike the library's PDFView, which renders the page content, this stub draws only a
            // "Page n / count" label.
            canvas.drawText("Page " + (currentPage + 1) + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    public interface OnPageChangeListener {
        void onPageChanged(int page, int pageCount);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChange;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator password(String password) { return this; }

        public Configurator scrollHandle(Object scrollHandle) { return this; }

        public Configurator enableAntialiasing(boolean enable) { return this; }

        public Configurator spacing(int spacing) { return this; }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /** A file that is no PDF leaves the view empty, with no pages. */
        public void load() {
            // The library decodes the document in the background and reports failures to an
            // onError listener if one is set. This stub reads the page count synchronously and
            // turns any IOException into zero pages, with no callback.
            try (PDDocument document = Loader.loadPDF(file)) {
                pageCount = document.getNumberOfPages();
            } catch (IOException e) {
                pageCount = 0;
            }
            onPageChangeListener = onPageChange;
            currentPage = 0;
            jumpTo(defaultPage);
        }
    }
}
